package com.selbetra.util.sms;

/**
 * 发送短信统一接口
 *
 */
public interface ISms {
    /**
     * 发送短信
     */
    public boolean sendSms(String[] mobiles, String content);
}
