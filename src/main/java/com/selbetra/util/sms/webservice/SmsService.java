/*
 * JAX-RPC service contract that hands out Sms ports at the default address or at a given URL.
 */
package com.selbetra.util.sms.webservice;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface SmsService extends Service {
    public java.lang.String getSmsAddress();

    public Sms getSms() throws ServiceException;

    public Sms getSms(URL portAddress) throws ServiceException;
}
