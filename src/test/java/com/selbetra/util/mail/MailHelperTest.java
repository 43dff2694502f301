/*
 * Sends mail through MailHelper to a GreenMail SMTP server started fresh for each test, then
 * inspects what arrived: sender name and address, Cc, HTML parts, attachment filtering, inline
 * images, Velocity templates and the refusal rules. The server is stopped after every test, so
 * received messages never carry over from one test to the next.
 */
package com.selbetra.util.mail;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail greenMail;
	private MailHelper mailHelper;

	@Before
	public void setUp() {
		// A dynamic port avoids clashing with another SMTP listener; the real port is read from
		// the started server and handed to the sender.
		greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		sender.setHost("127.0.0.1");
		sender.setPort(greenMail.getSmtp().getPort());
		// The tests below expect 2 to cap the number of attachments and txt,png to list the
		// extensions that may be attached.
		mailHelper = new MailHelper(sender, "noreply@example.com", "Reporter", null, 2, "txt,png");
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	/**
	 * Creates each named file in the temporary folder with known contents and maps name to
	 * absolute path in argument order; each name can be used once per test, since
	 * TemporaryFolder.newFile fails on an existing file.
	 */
	private Map<String, String> files(String... names) throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String name : names) {
			File file = folder.newFile(name);
			FileUtils.write(file, "data of " + name, "UTF-8");
			map.put(name, file.getAbsolutePath());
		}
		return map;
	}

	@Test
	public void textMailWithCc() throws Exception {
		assertTrue(mailHelper.sendTextMail(new String[] { "a@example.com" }, new String[] { "c@example.com" }, "Subject 1", "plain body"));
		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so one To and one Cc address give two messages.
		assertEquals(2, received.length);
		MimeMessage message = received[0];
		assertEquals("Subject 1", message.getSubject());
		InternetAddress from = (InternetAddress) message.getFrom()[0];
		assertEquals("Reporter", from.getPersonal());
		assertEquals("noreply@example.com", from.getAddress());
		assertEquals("c@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
		assertTrue(GreenMailUtil.getBody(message).contains("plain body"));
	}

	@Test
	public void htmlMailWithAttachmentAndInlineFile() throws Exception {
		Map<String, String> inline = new HashMap<String, String>();
		// The inline key logo must match both the cid:logo reference in the body and the
		// Content-ID header checked below.
		inline.put("logo", files("logo.png").get("logo.png"));
		// The send still succeeds with virus.exe among the attachments; that file is left out of
		// the message instead, as the assertions below show.
		assertTrue(mailHelper.sendHtmlMail(new String[] { "a@example.com" }, null, "Html", "<b>bold</b><img src='cid:logo'/>",
				files("report.txt", "virus.exe"), inline));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertTrue(message.getContent() instanceof MimeMultipart);
		String whole = GreenMailUtil.getWholeMessage(message);
		assertTrue(whole.contains("<b>bold</b>"));
		assertTrue(whole.contains("text/html"));
		assertTrue(whole.contains("filename=report.txt"));
		assertFalse(whole.contains("virus.exe"));
		assertTrue(whole.contains("Content-ID: <logo>"));
	}

	@Test
	public void velocityTemplates() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("name", "Ann");
		model.put("amount", 12);
		assertTrue(mailHelper.sendTextMailByVelocity(new String[] { "a@example.com" }, null, "Text", "mail/text.vm", model));
		assertTrue(mailHelper.sendHtmlMailByVelocity(new String[] { "b@example.com" }, null, "Html", "mail/html.vm", model));
		MimeMessage[] received = greenMail.getReceivedMessages();
		// Messages arrive in send order, so the first holds the text template and the second the
		// HTML one.
		assertTrue(GreenMailUtil.getWholeMessage(received[0]).contains("Hello Ann, you owe 12."));
		assertTrue(GreenMailUtil.getWholeMessage(received[1]).contains("<h1>Hi Ann</h1>"));
	}

	@Test
	public void rules() throws Exception {
		// Three attachments exceed the limit of two, and an empty recipient list is refused; both
		// calls return false and nothing reaches the server.
		assertFalse(mailHelper.sendTextMail(new String[] { "a@example.com" }, null, "Too many", "body", files("1.txt", "2.txt", "3.txt")));
		assertFalse(mailHelper.sendTextMail(new String[0], null, "Nobody", "body"));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
