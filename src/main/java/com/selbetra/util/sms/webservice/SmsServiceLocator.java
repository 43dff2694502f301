/*
 * Axis Service subclass that hands out SmsClient instances bound to itself. setSmsEndpointAddress
 * must be called before the no-argument getSms(); a badly formed address ends in a
 * ServiceException.
 */
package com.selbetra.util.sms.webservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Locates the Sms web service; getSms() binds to the endpoint address set here.
 */
public class SmsServiceLocator extends org.apache.axis.client.Service implements SmsService {

    private static final long serialVersionUID = 1L;

    private String smsAddress;

    public void setSmsEndpointAddress(String address) {
        this.smsAddress = address;
    }

    public String getSmsAddress() {
        return smsAddress;
    }

    public Sms getSms() throws ServiceException {
        try {
            return getSms(new URL(smsAddress));
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Returns a new client on each call; no client is cached.
     */
    public Sms getSms(URL portAddress) throws ServiceException {
        return new SmsClient(this, portAddress);
    }
}
