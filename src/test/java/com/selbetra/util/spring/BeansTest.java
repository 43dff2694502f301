/*
 * Checks two holders of the Spring application context: Beans, which the test registers as a bean
 * so it can capture the context, and SpringTools, whose init is called before its static context
 * is read. Greeter is a plain bean to fetch; Client is registered in neither context and gets its
 * @Autowired field only through autoInject.
 */
package com.selbetra.util.spring;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

public class BeansTest {

	public static class Greeter {
		public String greet() {
			return "hi";
		}
	}

	public static class Client {
		@Autowired
		Greeter greeter;
	}

	@Test
	public void beansAfterContextStarts() {
		// the context is static: start from none, whichever test ran before
		ReflectionTestUtils.setField(Beans.class, "_applicationContext", null);
		try {
			// Before any context exists getApplicationContext must throw, while get below returns
			// null instead.
			Beans.getApplicationContext();
			fail();
		} catch (RuntimeException expected) {
		}
		assertNull(Beans.get(Greeter.class));

		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Beans.class, Greeter.class);
		try {
			assertSame(context, Beans.getApplicationContext());
			assertEquals("hi", Beans.get(Greeter.class).greet());
			// Client is not registered in the context, so get gives null rather than creating one.
			assertNull(Beans.get(Client.class));
		} finally {
			// Closing in finally shuts the context down even when an assertion fails.
			context.close();
		}
	}

	@SuppressWarnings("deprecation")
	@Test
	public void springToolsAfterInit() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SpringTools.class, Greeter.class);
		try {
			SpringTools tools = context.getBean(SpringTools.class);
			tools.init();
			assertSame(context, SpringTools.getContext());
			assertSame(context.getBean(Greeter.class), tools.getBean(Greeter.class));
			// autoInject fills the @Autowired field of an object built outside the context with
			// the context's own Greeter.
			Client client = tools.autoInject(new Client());
			assertSame(context.getBean(Greeter.class), client.greeter);
		} finally {
			context.close();
		}
	}
}
