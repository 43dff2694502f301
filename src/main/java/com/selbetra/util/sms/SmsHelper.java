/*
 * Forwards each sendSms call to the ISms given through setiSms, which must be called first.
 */
package com.selbetra.util.sms;

/**
 * 
 *  短信统一发送入口
 *
 */
public class SmsHelper {
	private ISms iSms;
	
	public void setiSms(ISms iSms) {
		this.iSms = iSms;
	}

	public boolean sendSms(String[] mobiles, String content) {
		return this.iSms.sendSms(mobiles, content);
	}
}
