/*
 * Implements the Sms interface as a thin RPC client. Each public method gives an operation name
 * and its parameter names, then forwards its arguments to the private invoke, which builds a new
 * Axis Call from the shared Service for every request. Every operation except checkpass declares
 * an xsd:string reply and casts it to String. checkpass asks for xsd:boolean instead.
 */
package com.selbetra.util.sms.webservice;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Calls each operation of the Sms web service through Axis, RPC style, with the method's String
 * arguments in order.
 */
public class SmsClient implements Sms {

    public static final String NAMESPACE = "urn:Sms";

    private Service service;
    private URL address;

    public SmsClient(Service service, URL address) {
        this.service = service;
        this.address = address;
    }

    /**
     * Names and values are matched by position. The nth name is declared as an xsd:string IN
     * parameter, and call.invoke sends the nth value for it, so both arrays must have the same
     * length and order.
     */
    private Object invoke(String operation, String[] names, String[] values, QName returnType) throws RemoteException {
        try {
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(address);
            call.setOperationName(new QName(NAMESPACE, operation));
            for (String name : names) {
                call.addParameter(name, XMLType.XSD_STRING, ParameterMode.IN);
            }
            call.setReturnType(returnType);
            return call.invoke(values);
        } catch (ServiceException e) {
            // A ServiceException from createCall is rethrown as a RemoteException, the one
            // exception type the Sms methods declare.
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Varargs form: the values arrive as an array and the reply is cast to String, so a reply of
     * any other type throws ClassCastException.
     */
    private String invoke(String operation, String[] names, String... values) throws RemoteException {
        return (String) invoke(operation, names, values, XMLType.XSD_STRING);
    }

    public String connMas(String user, String password) throws RemoteException {
        return invoke("connMas", new String[] { "user", "password" }, user, password);
    }

    public String getUpSms(String user, String password, String num) throws RemoteException {
        return invoke("getUpSms", new String[] { "user", "password", "num" }, user, password, num);
    }

    public String rspUpSms(String user, String password, String num) throws RemoteException {
        return invoke("rspUpSms", new String[] { "user", "password", "num" }, user, password, num);
    }

    public String insertDownSms(String user, String password, String num, String sendbody) throws RemoteException {
        return invoke("insertDownSms", new String[] { "user", "password", "num", "sendbody" }, user, password, num, sendbody);
    }

    public String getDownSmsResult(String user, String password, String num, String type) throws RemoteException {
        return invoke("getDownSmsResult", new String[] { "user", "password", "num", "type" }, user, password, num, type);
    }

    /**
     * The argument order is MessageID before num, while the other methods put num straight after
     * password.
     */
    public String getSpecialDownSmsResult(String user, String password, String MessageID, String num) throws RemoteException {
        return invoke("getSpecialDownSmsResult", new String[] { "user", "password", "MessageID", "num" }, user, password, MessageID, num);
    }

    /**
     * Calls the four-argument invoke directly to ask for an xsd:boolean reply. Boolean.TRUE.equals
     * turns a null or non-Boolean reply into false instead of throwing.
     */
    public boolean checkpass(String user, String pass) throws RemoteException {
        Object ret = invoke("checkpass", new String[] { "user", "pass" }, new String[] { user, pass }, XMLType.XSD_BOOLEAN);
        return Boolean.TRUE.equals(ret);
    }
}
