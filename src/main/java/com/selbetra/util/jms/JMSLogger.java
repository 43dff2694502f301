/*
 * Formats log4j messages with optional bracketed server-role and message-type prefixes, exposed
 * through a lazily created singleton. Each debug, info and error overload passes its parts to
 * generateMessage and logs the result at the matching level through one shared log4j logger; the
 * three-argument forms add the prefixes, the one-argument forms do not. main only writes sample
 * lines.
 */
package com.selbetra.util.jms;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JMSLogger {
	private final static Logger logger = Logger.getLogger(JMSLogger.class);
	/**
	 * Never changed by this class, so isDebugEnabled always returns true whatever level log4j is
	 * set to.
	 */
	private static boolean DEBUG_ENABLED = true;
	
	private static JMSLogger inst = null;
	
	private JMSLogger(){
		
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized JMSLogger getInstance(){
		if (inst == null) {
			inst = new JMSLogger();
		}
		return inst;
	}
	
	public boolean isDebugEnabled(){
		return DEBUG_ENABLED;
	}
	
	public void debug(String message){
		logger.debug(generateMessage(null, null, message));
	}
	
	public void info(String message){
		logger.info(generateMessage(null, null, message));
	}
	
	public void error(String message){
		logger.error(generateMessage(null, null, message));
	}
	
	public void debug(String serverRole, String messageType, String message){
		logger.debug(generateMessage(serverRole, messageType, message));
	}
	
	public void info(String serverRole, String messageType, String message){
		logger.info(generateMessage(serverRole, messageType, message));
	}
	
	public void error(String serverRole, String messageType, String message){
		logger.error(generateMessage(serverRole, messageType, message));
	}
	
	/**
	 * Empty or null parts are left out: ("Server1", "UpdateInfo", "TestMessage2") gives
	 * "[Server1][UpdateInfo]TestMessage2", and all-null arguments give an empty string.
	 */
	private static String generateMessage(String serverRole, String messageType, String message){
		StringBuffer buf = new StringBuffer(128);
		if (StringUtils.isNotEmpty(serverRole)){
			buf.append("[").append(serverRole).append("]");
		}
		if (StringUtils.isNotEmpty(messageType)){
			buf.append("[").append(messageType).append("]");
		}
		if (StringUtils.isNotEmpty(message)){
			buf.append(message);
		}
		return buf.toString();
	}

	public static void main(String[] args) {
		JMSLogger.getInstance().info("TestMessage1");
		JMSLogger.getInstance().info("Server1","UpdateInfo", "TestMessage2");
		JMSLogger.getInstance().info("Server2","DeleteInfo", "TestMessage1");
		JMSLogger.getInstance().error("Server3", "SendSMS","TestMessage1");
	}

}
