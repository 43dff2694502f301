/*
 * Base for serializable messages carrying a server role and a message type name, both set at
 * construction and changeable through setters; toString renders the object as JSON through
 * JSONHelper.
 */
package com.selbetra.util.jms;

import com.selbetra.util.json.JSONHelper;

import java.io.Serializable;

public abstract class AbstractEntityMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serverRole = null;
	private String messageType = null;

	public AbstractEntityMessage(String serverRole, String messageType) {
		this.serverRole = serverRole;
		this.messageType = messageType;
	}

	public String getServerRole() {
		return serverRole;
	}

	public void setServerRole(String serverRole) {
		this.serverRole = serverRole;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	
	@Override
	public String toString(){
		return JSONHelper.toJSONString(this, false);
	}

}
