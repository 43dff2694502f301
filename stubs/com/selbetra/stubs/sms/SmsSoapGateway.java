/*
 * Stand-in for the outside SMS SOAP gateway that SmsServiceClient calls through SmsServiceLocator;
 * that gateway cannot be had here. Test scope only.
 */
package com.selbetra.stubs.sms;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the RPC call insertDownSms(user, password, num, sendbody): checks the account, parses
 * sendbody as XML, accepts at most num messages, keeps them and returns a batch id. Anything else
 * is answered with a SOAP fault.
 */
public class SmsSoapGateway {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public static class Message {
        public final String batchId;
        public final String mobile;
        public final String content;
        public final String publicContent;

        Message(String batchId, String mobile, String content, String publicContent) {
            this.batchId = batchId;
            this.mobile = mobile;
            this.content = content;
            this.publicContent = publicContent;
        }
    }

    private final String user;
    private final String password;
    private final List<Message> accepted = new ArrayList<Message>();
    private final HttpServer server;
    private int batches = 0;

    public SmsSoapGateway(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/Sms";
    }

    public synchronized List<Message> getAccepted() {
        return new ArrayList<Message>(accepted);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element call = firstElement(parse(SmsHttpGateway.readAll(exchange.getRequestBody()))
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0));
            if (call == null || !"insertDownSms".equals(call.getLocalName())) {
                throw new IllegalArgumentException("unknown operation");
            }
            String batchId = insertDownSms(arg(call, "user"), arg(call, "password"), arg(call, "num"), arg(call, "sendbody"));
            body = "<ns1:insertDownSmsResponse soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
                    + " xmlns:ns1=\"" + call.getNamespaceURI() + "\"><insertDownSmsReturn xsi:type=\"xsd:string\">"
                    + batchId + "</insertDownSmsReturn></ns1:insertDownSmsResponse>";
        } catch (Exception e) {
            status = 500;
            body = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    private synchronized String insertDownSms(String user, String password, String num, String sendbody) throws Exception {
        if (!this.user.equals(user) || !this.password.equals(password)) {
            throw new IllegalArgumentException("wrong account");
        }
        Document doc = parse(sendbody);
        NodeList messages = doc.getElementsByTagName("message");
        if (messages.getLength() == 0 || messages.getLength() > Integer.parseInt(num)) {
            throw new IllegalArgumentException(messages.getLength() + " messages, at most " + num);
        }
        String batchId = "batch-" + (++batches);
        String publicContent = text(doc.getDocumentElement(), "publicContent");
        for (int i = 0; i < messages.getLength(); i++) {
            Element message = (Element) messages.item(i);
            accepted.add(new Message(batchId, text(message, "mobile"), text(message, "content"), publicContent));
        }
        return batchId;
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(null);
        return builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String arg(Element call, String name) {
        String value = text(call, name);
        if (value == null) throw new IllegalArgumentException("missing " + name);
        return value;
    }

    private static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
