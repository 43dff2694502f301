/*
 * Shows three ways to use a JMS queue found by a JNDI lookup with Spring: a synchronous send
 * through JmsTemplate, a synchronous receive, and an asynchronous receive through a
 * DefaultMessageListenerContainer. Each method repeats the same setup. It builds a JNDI
 * environment with credentials, looks up the connection factory and destination, and wraps the
 * factory in a UserCredentialsConnectionFactoryAdapter so connections open with the same user and
 * password. main runs only send() and then keeps the JVM alive.
 */
package com.selbetra.util.jms;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.springframework.jms.connection.UserCredentialsConnectionFactoryAdapter;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;
import org.springframework.jms.listener.SessionAwareMessageListener;
import org.springframework.jms.listener.adapter.MessageListenerAdapter;

public class SpringJmsStudy {
    private static final String INITIAL_CONTEXT_FACTORY = "org.jboss.naming.remote.client.InitialContextFactory";
    private static final String PROVIDER_URL = "remote://localhost:4447";
    private static final String USERNAME = "test";
    private static final String PASSWORD = "YOUR_PASSWORD";
    /**
     * Both JNDI names are resolved in every method against the server given by PROVIDER_URL.
     */
    private static final String CONNECTION_FACTORY = "jms/RemoteConnectionFactory";
    private static final String QUEUE_TOPIC = "jms/queue/test";

    /**
     * Send
     * @throws Exception
     */
    void send() throws Exception {
        // 配置连接属性
        Properties env = new Properties();
        // The same credentials are given to JNDI here and to the connection factory adapter below,
        // since the naming login does not carry over to JMS connections.
        env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
        env.put(Context.PROVIDER_URL, PROVIDER_URL);
        env.put(Context.SECURITY_PRINCIPAL, USERNAME);
        env.put(Context.SECURITY_CREDENTIALS, PASSWORD);

        // 创建上下文
        InitialContext context = new InitialContext(env);

        // 创建连接工厂
        ConnectionFactory connectionFactory = (ConnectionFactory) context.lookup(CONNECTION_FACTORY);

        // 设置用户名密码
        UserCredentialsConnectionFactoryAdapter usernamePasswordConnectionFactory = new UserCredentialsConnectionFactoryAdapter();
        // The adapter opens each connection by calling createConnection(username, password) on the
        // looked-up factory.
        usernamePasswordConnectionFactory.setTargetConnectionFactory(connectionFactory);
        usernamePasswordConnectionFactory.setUsername(USERNAME);
        usernamePasswordConnectionFactory.setPassword(PASSWORD);

        // 创建template
        JmsTemplate jmsTemplate = new JmsTemplate(usernamePasswordConnectionFactory);

        // 设置destination
        Destination destination = (Destination) context.lookup(QUEUE_TOPIC);
        // convertAndSend(Object) takes no destination, so the default destination must be set
        // before sending.
        jmsTemplate.setDefaultDestination(destination);
        // Both lookups are done before the naming context is closed.
        context.close();

        // 发送消息
        Date date = new Date();
        // With the template's default SimpleMessageConverter, a Date, being Serializable, is sent
        // as an ObjectMessage.
        jmsTemplate.convertAndSend(date);
        
        System.out.println("Sent: " + date);
    }

    /**
     * Receive
     * @throws Exception
     */
    void receive() throws Exception {
        // 配置连接属性
        Properties env = new Properties();
        env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
        env.put(Context.PROVIDER_URL, PROVIDER_URL);
        env.put(Context.SECURITY_PRINCIPAL, USERNAME);
        env.put(Context.SECURITY_CREDENTIALS, PASSWORD);

        // 创建上下文
        InitialContext context = new InitialContext(env);

        // 创建连接工厂
        ConnectionFactory connectionFactory = (ConnectionFactory) context.lookup(CONNECTION_FACTORY);

        // 设置用户名密码
        UserCredentialsConnectionFactoryAdapter usernamePasswordConnectionFactory = new UserCredentialsConnectionFactoryAdapter();
        usernamePasswordConnectionFactory.setTargetConnectionFactory(connectionFactory);
        usernamePasswordConnectionFactory.setUsername(USERNAME);
        usernamePasswordConnectionFactory.setPassword(PASSWORD);
        
        // 创建template
        JmsTemplate jmsTemplate = new JmsTemplate(usernamePasswordConnectionFactory);

        // 设置destination
        Destination destination = (Destination) context.lookup(QUEUE_TOPIC);
        // receiveAndConvert below names the destination explicitly. With the template's receive
        // timeout left at its default, it waits until a message arrives.
        jmsTemplate.setDefaultDestination(destination);
        context.close();
        
        // 监听消息
        Object date = jmsTemplate.receiveAndConvert(destination);
        System.out.println("Received: " + date);
    }
    
    /**
     * AsyncReceive
     * @throws Exception
     */
    void asyncReceive() throws Exception {
        // 配置连接属性
        Properties env = new Properties();
        env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
        env.put(Context.PROVIDER_URL, PROVIDER_URL);
        env.put(Context.SECURITY_PRINCIPAL, USERNAME);
        env.put(Context.SECURITY_CREDENTIALS, PASSWORD);

        // 创建上下文
        InitialContext context = new InitialContext(env);
        
        // 创建连接工厂
        ConnectionFactory connectionFactory = (ConnectionFactory) context.lookup(CONNECTION_FACTORY);

        // 设置用户名密码
        UserCredentialsConnectionFactoryAdapter usernamePasswordConnectionFactory = new UserCredentialsConnectionFactoryAdapter();
        usernamePasswordConnectionFactory.setTargetConnectionFactory(connectionFactory);
        usernamePasswordConnectionFactory.setUsername(USERNAME);
        usernamePasswordConnectionFactory.setPassword(PASSWORD);
        
        Destination dest = (Destination) context.lookup(QUEUE_TOPIC);
        context.close();
        
        this.dmlc = new DefaultMessageListenerContainer();
        
        this.dmlc.setConnectionFactory(usernamePasswordConnectionFactory);
        this.dmlc.setDestination(dest);
        // There are five consumers. Each receive call waits up to 1000 ms before looping, and
        // after a connection failure the container waits 5000 ms before trying to recover.
        this.dmlc.setConcurrentConsumers(5);
        this.dmlc.setSessionAcknowledgeMode(Session.AUTO_ACKNOWLEDGE);
        this.dmlc.setIdleTaskExecutionLimit(1);
        this.dmlc.setRecoveryInterval(5000);
        this.dmlc.setReceiveTimeout(1000);
        
        // The adapter calls the delegate's method named handleMessage, its default listener
        // method, choosing the overload that fits the converted payload. An ObjectMessage holding
        // a Date goes to the Date version, and a MapMessage becomes a Map and goes to the Map
        // version.
        MessageListenerAdapter mla = new MessageListenerAdapter(new InSiteMessageReceiverPOJO());
        new TestMessageListener();
        
        this.dmlc.setMessageListener(mla);
        
        // afterPropertiesSet() checks the settings and prepares the consumers, so it must run
        // before start().
        this.dmlc.afterPropertiesSet();
        this.dmlc.start();
    }
    
    /**
     * Prints the raw JMS message. The Session argument would allow replying on the same session.
     */
    public static class TestMessageListener implements SessionAwareMessageListener<Message> {
        @Override
        public void onMessage(Message message, Session session)
                throws JMSException {
            System.out.println("Message: " + message);
        }
    }
    
    
    /**
     * Both methods are named handleMessage so MessageListenerAdapter finds them by its default
     * method name.
     */
    public static class InSiteMessageReceiverPOJO{
        public void handleMessage(Date message) {
            System.out.println("Received Message A: " + message);
        }
        
        public void handleMessage(Map message) {
            System.out.println("Received Message B: " + message);
        }
    }
    

    /**
     * Keeps the container built in asyncReceive() reachable after that method returns.
     */
    private DefaultMessageListenerContainer dmlc;

    /**
     * Calls send() only. The endless sleep loop keeps the process from exiting.
     */
    public static void main(String[] args) throws Exception {
        SpringJmsStudy test = new SpringJmsStudy();
        test.send();
        
        while(true){
            Thread.sleep(100);
        }
    }
}
