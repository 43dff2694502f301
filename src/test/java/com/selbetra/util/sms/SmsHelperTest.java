/*
 * Sends SMS through SmsHelper over two transports, each against a local gateway from the stubs
 * package: a form post through Sms7HttpClientService and a SOAP call through SmsServiceClient.
 * Each test checks what the gateway accepted, checks that bad input or a wrong password gives
 * false without adding messages, and stops the gateway in finally so its server and port are
 * released.
 */
package com.selbetra.util.sms;

import static org.junit.Assert.*;

import com.selbetra.stubs.sms.SmsHttpGateway;
import com.selbetra.stubs.sms.SmsSoapGateway;
import com.selbetra.util.sms.httpclient.Sms7HttpClientService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SmsHelperTest {

	/**
	 * Wires Sms7HttpClientService into SmsHttpClient and that into SmsHelper; url, uid and pwd are
	 * all set before init is called.
	 */
	private static SmsHelper overHttp(String url, String pwd) {
		Sms7HttpClientService service = new Sms7HttpClientService();
		service.setUrl(url);
		service.setUid("user1");
		service.setPwd(pwd);
		service.init();
		SmsHttpClient client = new SmsHttpClient();
		client.setSms7HttpClientService(service);
		SmsHelper helper = new SmsHelper();
		helper.setiSms(client);
		return helper;
	}

	@Test
	public void sendOverHttp() throws Exception {
		SmsHttpGateway gateway = new SmsHttpGateway("user1", "pass1");
		try {
			SmsHelper helper = overHttp(gateway.getUrl(), "pass1");
			// Chinese text, % and & check that the content survives encoding; both numbers are
			// expected in a single accepted post.
			assertTrue(helper.sendSms(new String[] { "13800000001", "13800000002" }, "你好, 50% & more"));
			List<SmsHttpGateway.Message> accepted = gateway.getAccepted();
			assertEquals(1, accepted.size());
			assertEquals(Arrays.asList("13800000001", "13800000002"), accepted.get(0).mobiles);
			assertEquals("你好, 50% & more", accepted.get(0).content);

			// Empty or null numbers and empty content return false and add nothing to the gateway,
			// whose count stays at 1.
			assertFalse(helper.sendSms(new String[0], "text"));
			assertFalse(helper.sendSms(null, "text"));
			assertFalse(helper.sendSms(new String[] { "13800000001" }, ""));
			assertEquals(1, gateway.getAccepted().size());

			// A wrong password makes the gateway answer with a status other than 100, so sendSms
			// returns false.
			assertFalse(overHttp(gateway.getUrl(), "wrong").sendSms(new String[] { "13800000001" }, "text"));
			assertEquals(1, gateway.getAccepted().size());
		} finally {
			gateway.stop();
		}
	}

	@Test
	public void sendOverWebService() throws Exception {
		SmsSoapGateway gateway = new SmsSoapGateway("user2", "pass2");
		try {
			SmsHelper helper = new SmsHelper();
			helper.setiSms(new SmsServiceClient(gateway.getUrl(), "user2", "pass2", "1000"));
			assertTrue(helper.sendSms(new String[] { "13900000001", "13900000002" }, "会议改到下午三点"));
			List<SmsSoapGateway.Message> accepted = gateway.getAccepted();
			// The SOAP path stores one message per number, both sharing the text as publicContent.
			assertEquals(2, accepted.size());
			assertEquals("13900000001", accepted.get(0).mobile);
			assertEquals("13900000002", accepted.get(1).mobile);
			assertEquals("会议改到下午三点", accepted.get(1).publicContent);

			assertFalse(helper.sendSms(new String[0], "text"));
			// With "1" as the last argument a two-number send is expected to fail, and a wrong
			// password fails too; neither adds messages.
			assertFalse(new SmsServiceClient(gateway.getUrl(), "user2", "pass2", "1").sendSms(new String[] { "1", "2" }, "text"));
			assertFalse(new SmsServiceClient(gateway.getUrl(), "user2", "wrong", "1000").sendSms(new String[] { "1" }, "text"));
			assertEquals(2, gateway.getAccepted().size());
		} finally {
			gateway.stop();
		}
	}
}
