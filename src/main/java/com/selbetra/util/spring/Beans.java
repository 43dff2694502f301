/*
 * Exposes the Spring application context through static methods. When Spring calls
 * setApplicationContext on this bean, the context is copied into a static field, and
 * getApplicationContext and get read that field. Until then getApplicationContext throws a
 * RuntimeException, and get catches any failure, prints its stack trace and returns null.
 */
package com.selbetra.util.spring;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class Beans implements ApplicationContextAware
{

	private static final Logger logger = Logger.getLogger(Beans.class);
	private static ApplicationContext _applicationContext;

	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
		// Static callers see only this copy, so a second instance registered later replaces the
		// context they read.
		_applicationContext = this.applicationContext;
		logger.info(Beans.class.getSimpleName() + " initialized successfully.");
	}

	public static ApplicationContext getApplicationContext() 
	{
		if (_applicationContext != null)
		{
			return _applicationContext;
		} else
		{
			throw new RuntimeException(Beans.class.getSimpleName() + "类尚未初始化，或在spring配置文件中没有配置bean。");
		}
	}

	public static <T> T get(Class<T> requiredType) throws BeansException
	{
		T bean = null;
		try
		{
			// Lookup by type fails when no bean, or more than one bean, matches; get then returns
			// null.
			bean = getApplicationContext().getBean(requiredType);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return bean;
	}

}
