/*
 * Configuration bean for one kind of message: its name and description, the roles that send and
 * receive it, JNDI connection settings (provider URL, user name, password), a destination, a mode
 * and a receiver class path. The sender and receiver lists start empty, and their setters replace
 * the list object outright.
 */
package com.selbetra.util.jms;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类型: 发送者、接收者角色, JNDI连接参数及目的地
 */
public class MessageType {
	/**
	 * Lists two delivery styles, but the mode field below is a plain String, so nothing in this
	 * class ties the field to these constants.
	 */
	public enum MessageMode {
		PointToPoint, PublishSubscribe
	}

	private String name;
	private String description;
	/**
	 * Start as empty ArrayLists, so the getters return null only if a setter was given null. The
	 * getters return the live list, so adding to it changes this object.
	 */
	private List<String> senders = new ArrayList<String>();
	private List<String> receivers = new ArrayList<String>();
	private String providerURL;
	private String username;
	private String password;
	private String destination;
	private String mode;
	private String receiverClassPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getSenders() {
		return senders;
	}

	public void setSenders(List<String> senders) {
		this.senders = senders;
	}

	public List<String> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<String> receivers) {
		this.receivers = receivers;
	}

	public String getProviderURL() {
		return providerURL;
	}

	public void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getReceiverClassPath() {
		return receiverClassPath;
	}

	public void setReceiverClassPath(String receiverClassPath) {
		this.receiverClassPath = receiverClassPath;
	}

}
