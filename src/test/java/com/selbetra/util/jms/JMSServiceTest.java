/*
 * Starts JMSService from a classpath XML configuration for the role "web" and sends Greeting
 * messages, checking that they reach GreetingReceiver. It then shuts the service down and checks
 * that the sender thread stops and that the in-VM ActiveMQ broker has no clients left. A second
 * test builds a JMSConfig by hand to check that validation rejects a message type naming a
 * receiver role that is not defined.
 */
package com.selbetra.util.jms;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;

import org.apache.activemq.broker.BrokerRegistry;
import org.junit.Test;

public class JMSServiceTest {

	/**
	 * Carries the sender role "web" and the type name "Greeting", which the receiving side reads
	 * back through getServerRole and getMessageType.
	 */
	public static class Greeting extends AbstractEntityMessage {
		private static final long serialVersionUID = 1L;
		private String text;

		public Greeting(String text) {
			super("web", "Greeting");
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * Filled by the receiver and drained by the test with timed polls, so delivery may happen on
	 * another thread.
	 */
	static final BlockingQueue<Object> RECEIVED = new LinkedBlockingQueue<Object>();

	public static class GreetingReceiver {
		public void handleMessage(Greeting greeting) {
			RECEIVED.add(greeting);
		}

		public void handleMessage(String text) {
			RECEIVED.add(text);
		}
	}

	/**
	 * True if any live thread's class name ends with JMSSenderThread.
	 */
	private static boolean senderThreadAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("JMSSenderThread") && thread.isAlive()) return true;
		}
		return false;
	}

	@Test
	public void serviceSendsToTheReceiverUntilShutdown() throws Exception {
		// Before initialize, getInstance throws JMSException.
		try {
			JMSService.getInstance();
			fail();
		} catch (JMSException expected) {
		}

		JMSService.initialize("jms/jms-config.xml", "web");
		JMSService service = null;
		// initialize returns before the service is ready, and the loop expects getInstance to give
		// null meanwhile, waiting up to 20 s in 100 ms steps.
		for (int i = 0; i < 200 && service == null; i++) {
			Thread.sleep(100);
			service = JMSService.getInstance();
		}
		assertNotNull(service);
		assertTrue(senderThreadAlive());

		// sendMessage returns true for a plain string as well as for an entity message.
		assertTrue(service.sendMessage("Greeting", "not an entity message"));
		assertTrue(service.sendMessage("Greeting", new Greeting("hello")));
		// Waits up to 20 s; the first item must be the Greeting, even though the plain string was
		// sent before it.
		Object received = RECEIVED.poll(20, TimeUnit.SECONDS);
		assertTrue(received instanceof Greeting);
		assertEquals("hello", ((Greeting) received).getText());
		assertEquals("web", ((Greeting) received).getServerRole());
		assertEquals("Greeting", ((Greeting) received).getMessageType());

		// Shutdown is then awaited for up to 5 s until the sender thread is gone.
		service.shutdown();
		for (int i = 0; i < 50 && senderThreadAlive(); i++) {
			Thread.sleep(100);
		}
		assertFalse(senderThreadAlive());
		// Zero clients means that no connection to the broker is left open.
		assertEquals(0, BrokerRegistry.getInstance().lookup("jboss-naming-standin").getBroker().getClients().length);
		// The result of this send is not checked, but nothing may arrive within one second.
		service.sendMessage("Greeting", new Greeting("after shutdown"));
		assertNull(RECEIVED.poll(1, TimeUnit.SECONDS));
	}

	/**
	 * A receiver role missing from the server roles fails validation, while the same config with
	 * no receivers passes.
	 */
	@Test
	public void undefinedRoleFailsValidation() {
		MessageType type = new MessageType();
		type.setName("Greeting");
		type.setSenders(Arrays.asList("web"));
		type.setReceivers(Arrays.asList("nobody"));
		JMSConfig config = new JMSConfig();
		Properties roles = new Properties();
		roles.setProperty("web", "web server");
		config.setServerRoles(roles);
		config.setMessageTypes(Collections.singletonList(type));
		assertFalse(config.validateJMSConfig());
		type.setReceivers(Collections.<String>emptyList());
		assertTrue(config.validateJMSConfig());
	}
}
