/*
 * Holds the server-role table and the message-type list, and checks that every sender and receiver
 * a message type names is a key in serverRoles.
 */
package com.selbetra.util.jms;

import java.util.List;
import java.util.Properties;

import net.sf.json.JSONObject;

public class JMSConfig {
	private Properties serverRoles;
	private List<MessageType> messageTypes;

	public Properties getServerRoles() {
		return serverRoles;
	}

	public void setServerRoles(Properties serverRoles) {
		this.serverRoles = serverRoles;
	}

	public List<MessageType> getMessageTypes() {
		return messageTypes;
	}

	public void setMessageTypes(List<MessageType> messageTypes) {
		this.messageTypes = messageTypes;
	}

	/**
	 * Renders the bean as JSON indented by four spaces.
	 */
	@Override
	public String toString() {
		return JSONObject.fromObject(this).toString(4);
	}

	/**
	 * Checks all types without stopping early, but errorMsg keeps only the last undefined role
	 * found, so only that one is logged; null sender or receiver lists are skipped.
	 */
	public boolean validateJMSConfig() {
		String errorMsg = null;
		for (MessageType type : this.messageTypes) {
			if (type.getSenders() != null) {
				for (String sender : type.getSenders()) {
					if (this.getServerRoles().get(sender) == null) {
						errorMsg = sender + " is not defined";
					}
				}
			}
			if (type.getReceivers() != null) {
				for (String receiver : type.getReceivers()) {
					if (this.getServerRoles().get(receiver) == null) {
						errorMsg = receiver + " is not defined";
					}
				}
			}
		}
		if (errorMsg != null) {
			JMSLogger.getInstance().error(errorMsg);
			return false;
		}
		return true;
	}

}
