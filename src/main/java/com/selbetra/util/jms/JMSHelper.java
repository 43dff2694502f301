/*
 * Builds Spring JMS senders and receivers from a MessageType by reaching the broker through remote
 * JNDI. Both factories fill a JNDI environment from the message type's provider URL and
 * credentials, look up the remote connection factory and the destination by name, wrap the factory
 * so connections are created with that username and password, and close the JNDI context once the
 * lookups are done. createJmsTemplate adds session caching and returns a template bound to a
 * default destination; createMessageListenerContainers checks the receiver role, instantiates the
 * configured receiver class by reflection and wires it into a listener container through
 * WSMessageListenerAdapter. Queue or topic behaviour follows the message type's mode string.
 */
package com.selbetra.util.jms;

import java.util.Properties;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.springframework.jms.connection.CachingConnectionFactory;
import org.springframework.jms.connection.UserCredentialsConnectionFactoryAdapter;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

/*
 * @description 提供创建Spring JMSTemplate及消息监听容器的方法。
 */
public class JMSHelper {
	// 下面为JBOSS远程JNDI的Initial Context Factory参数
	public static final String INITIAL_CONTEXT_FACTORY = "org.jboss.naming.remote.client.InitialContextFactory";
	/**
	 * JNDI name of the connection factory that both methods look up on the remote server.
	 */
	public static final String CONNECTION_FACTORY = "jms/RemoteConnectionFactory";

	/**
	 * 创建Spring JMSTemplate
	 * 
	 * @param messageType
	 * @return
	 * @throws NamingException
	 */
	public static JmsTemplate createJmsTemplate(MessageType messageType) throws NamingException {
		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
		env.put(Context.PROVIDER_URL, messageType.getProviderURL());
		env.put(Context.SECURITY_PRINCIPAL, messageType.getUsername());
		env.put(Context.SECURITY_CREDENTIALS, messageType.getPassword());

		Context context = new InitialContext(env);

		ConnectionFactory connectionFactory = (ConnectionFactory) context.lookup(CONNECTION_FACTORY);
		// The adapter makes each createConnection() pass messageType's username and password to
		// the looked-up factory.
		UserCredentialsConnectionFactoryAdapter userCredentialsConnectionFactory = new UserCredentialsConnectionFactoryAdapter();
		userCredentialsConnectionFactory.setTargetConnectionFactory(connectionFactory);
		userCredentialsConnectionFactory.setUsername(messageType.getUsername());
		userCredentialsConnectionFactory.setPassword(messageType.getPassword());

		// CachingConnectionFactory shares one connection and reuses sessions and producers, so
		// each send does not open a new connection.
		CachingConnectionFactory cachingConnectionFactory = new CachingConnectionFactory(userCredentialsConnectionFactory);
		JmsTemplate jmsTemplate = new JmsTemplate(cachingConnectionFactory);
		// 采用自动确认的方式
		jmsTemplate.setSessionAcknowledgeMode(Session.AUTO_ACKNOWLEDGE);
		
		Destination destination = (Destination) context.lookup(messageType.getDestination());
		jmsTemplate.setDefaultDestination(destination);
		// Closed only after both lookups, which need the open context.
		context.close();
		
		// True selects a topic (publish/subscribe); any other mode string, including null, means
		// point-to-point.
		jmsTemplate.setPubSubDomain(MessageType.MessageMode.PublishSubscribe.toString().equals(messageType.getMode()));
		
		// Runs Spring's check that a connection factory is set, as a Spring container would for a
		// bean.
		jmsTemplate.afterPropertiesSet();

		return jmsTemplate;
	}

	/**
	 * 创建消息监听容器
	 * 
	 * @param messageType
	 * @param receiverServerRole
	 * @return
	 * @throws NamingException
	 * @throws JMSException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public static DefaultMessageListenerContainer createMessageListenerContainers(MessageType messageType, String receiverServerRole)
			throws NamingException, JMSException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		// An empty receivers list accepts any role; otherwise the role must be listed, e.g.
		// receivers [A, B] with role C throws JMSException.
		if (!messageType.getReceivers().isEmpty() && !messageType.getReceivers().contains(receiverServerRole)) {
			throw new JMSException("接收者的角色'" + receiverServerRole + "'尚未定义，无法支持。");
		}

		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
		env.put(Context.PROVIDER_URL, messageType.getProviderURL());
		env.put(Context.SECURITY_PRINCIPAL, messageType.getUsername());
		env.put(Context.SECURITY_CREDENTIALS, messageType.getPassword());

		Context context = new InitialContext(env);

		ConnectionFactory connectionFactory = (ConnectionFactory) context.lookup(CONNECTION_FACTORY);
		UserCredentialsConnectionFactoryAdapter userCredentialsConnectionFactory = new UserCredentialsConnectionFactoryAdapter();
		userCredentialsConnectionFactory.setTargetConnectionFactory(connectionFactory);
		userCredentialsConnectionFactory.setUsername(messageType.getUsername());
		userCredentialsConnectionFactory.setPassword(messageType.getPassword());

		Destination destination = (Destination) context.lookup(messageType.getDestination());
		context.close();

		// The container gets the credentials adapter directly, without CachingConnectionFactory;
		// CACHE_CONSUMER below lets it keep its own connection, session and consumer.
		DefaultMessageListenerContainer messageListenerContainer = new DefaultMessageListenerContainer();
		messageListenerContainer.setConnectionFactory(userCredentialsConnectionFactory);
		messageListenerContainer.setDestination(destination);
		messageListenerContainer.setSessionAcknowledgeMode(Session.AUTO_ACKNOWLEDGE);//AUTO_ACKNOWLEDGE
		messageListenerContainer.setCacheLevel(DefaultMessageListenerContainer.CACHE_CONSUMER);
		// Same rule as the template: only the PublishSubscribe mode gives a topic subscription.
		messageListenerContainer.setPubSubDomain(MessageType.MessageMode.PublishSubscribe.name().equals(messageType.getMode()));

		// 实例化receiverServerRole里的该messageTypeName的实现类
		Object receiver = Class.forName(messageType.getReceiverClassPath()).newInstance();
		// newInstance on the line above needs a no-argument constructor in the receiver class; the
		// adapter carries the role and message type name along with that object.
		WSMessageListenerAdapter messageListenerAdapter = new WSMessageListenerAdapter(receiver, receiverServerRole, messageType.getName());
		messageListenerContainer.setMessageListener(messageListenerAdapter);
		// Validates and initializes the container before it is returned.
		messageListenerContainer.afterPropertiesSet();
		return messageListenerContainer;
	}

}
