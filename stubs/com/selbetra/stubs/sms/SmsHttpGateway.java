/*
 * Stand-in for the outside SMS HTTP gateway that Sms7HttpClientService posts to; that gateway
 * cannot be had here. Test scope only.
 */
package com.selbetra.stubs.sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Knows one account; accepts a posted form (uid, pwd, encode, mobile, content) when pwd is the MD5
 * of password + user id, and answers "sms&stat=CODE&message=TEXT" with 100 on success.
 */
public class SmsHttpGateway {

    public static class Message {
        public final List<String> mobiles;
        public final String content;

        Message(List<String> mobiles, String content) {
            this.mobiles = mobiles;
            this.content = content;
        }
    }

    private final String uid;
    private final String password;
    private final List<Message> accepted = new ArrayList<Message>();
    private final HttpServer server;

    public SmsHttpGateway(String uid, String password) throws IOException {
        this.uid = uid;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sms";
    }

    public synchronized List<Message> getAccepted() {
        return new ArrayList<Message>(accepted);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            if (!uid.equals(form.get("uid")) || !md5(password + uid).equals(form.get("pwd"))) {
                reply = "sms&stat=101&message=wrong account";
            } else if (isEmpty(form.get("mobile")) || isEmpty(form.get("content"))) {
                reply = "sms&stat=102&message=missing mobile or content";
            } else {
                String charset = "utf8".equalsIgnoreCase(form.get("encode")) ? "UTF-8" : "GBK";
                String content = URLDecoder.decode(form.get("content"), charset);
                synchronized (this) {
                    accepted.add(new Message(Arrays.asList(form.get("mobile").split(",")), content));
                }
                reply = "sms&stat=100&message=sent";
            }
        } catch (Exception e) {
            reply = "sms&stat=000&message=" + e.getClass().getSimpleName();
        }
        byte[] body = reply.getBytes("GBK");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
