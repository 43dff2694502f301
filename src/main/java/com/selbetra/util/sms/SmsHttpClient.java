/*
 * Adapts Sms7HttpClientService to ISms by passing the numbers and text straight through and
 * returning its boolean. The service must be set, and initialised, before any send.
 */
package com.selbetra.util.sms;

import com.selbetra.util.sms.httpclient.Sms7HttpClientService;

/**
 * 
 * 短信HttpClient 发送方式
 * 
 *
 */
public class SmsHttpClient implements ISms {
    private Sms7HttpClientService sms7HttpClientService;

    public void setSms7HttpClientService(Sms7HttpClientService sms7HttpClientService) {
        this.sms7HttpClientService = sms7HttpClientService;
    }

    @Override
    public boolean sendSms(String[] mobiles, String content) {
        return sms7HttpClientService.sendShortMessage(mobiles, content);
    }

}
