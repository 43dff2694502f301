/*
 * Gives static and instance access to the Spring context. Spring autowires _context, and init
 * copies it into the static field. getBean and autoInject read only that static field, so init
 * must have run first. getContext instead prefers the current web application context and falls
 * back to the same static field.
 */
package com.selbetra.util.spring;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.AutowiredAnnotationBeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ContextLoader;

@Component
@Deprecated
public class SpringTools
{
	private static final Logger logger = Logger.getLogger(SpringTools.class);
	
	private static ApplicationContext context;
	
	@Autowired
	private ApplicationContext _context;

	public static ApplicationContext getContext()
	{
		ApplicationContext context = ContextLoader.getCurrentWebApplicationContext();
		if (context == null)
		{
			context = SpringTools.context;
		}
		return context;
	}

	public void init()
	{
		context = _context;
	}

	public <T> T getBean(Class<T> clazz)
	{
		return context.getBean(clazz);
	}

	public <T> T autoInject(T obj)
	{
		// A fresh processor is built on each call over the context's autowire-capable factory, so
		// @Autowired members of an object Spring did not create are filled in place.
		AutowiredAnnotationBeanPostProcessor bpp = new AutowiredAnnotationBeanPostProcessor();
		bpp.setBeanFactory(context.getAutowireCapableBeanFactory());
		bpp.processInjection(obj);
		return obj;
	}
}
