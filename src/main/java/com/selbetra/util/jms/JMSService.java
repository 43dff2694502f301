/*
 * Runs a process-wide JMS service whose sends are queued in memory and delivered by one background
 * thread. initialize() parses a Spring XML file and checks the jmsConfig bean. It then starts a
 * thread that builds a JmsTemplate for each message type this server role may send and a listener
 * container for each type it may receive, retrying while JNDI lookups fail. Only after that thread
 * succeeds do the listeners start, the initialized and running flags turn true and the sender
 * thread begin draining messagesQueue. Callers then take the instance from getInstance(), queue
 * messages with sendMessage() and stop everything with shutdown().
 */
package com.selbetra.util.jms;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jms.connection.CachingConnectionFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

/**
 * JMS服务, 使用单例模式
 * 
 * 应用调用 JMSService.initialize(jmsConfigClassPathXml, serverRole) 对JMS服务进行初始化.
 * 应用调用 JMSService.getInstance() 获取JMSService服务对象.
 * 应用调用 JMSService.shutdown() 关闭JMSService服务.
 */
public class JMSService {
    
    /**
     * Holds the single service built by initialize(); it stays null until init() has passed and
     * shutdown() never clears it, so a second initialize() call does nothing.
     */
    private static JMSService inst = null;
    
    /**
     * Written by the init thread and read by getInstance() and the sender thread. Being volatile,
     * its write after the maps are filled makes those map entries visible to any thread that reads
     * it as true.
     */
    private volatile boolean initialized = false;                               //是否已成功初始化
    
    /**
     * Created in init() and closed either there, when the configuration fails validation, or in
     * shutdown().
     */
    private ConfigurableApplicationContext context;                             //Spring ApplicationContext上下文对象
    
    private JMSConfig jmsConfig;                                                //JMS配置
    private String jmsConfigFile;                                               //JMS配置文件路径
    private String thisServerRole;                                              //本服务器的角色
    
    /**
     * Holds every configured type name with its description, whether or not this role may send it.
     * The sender thread uses it to tell an undefined type from one this role is not allowed to
     * send.
     */
    private Map<String, String> supportedMessageTypes = new HashMap<String, String>();           //支持的消息类型
    /**
     * Holds only the types whose senders list is empty or contains thisServerRole.
     */
    private Map<String, JmsTemplate> jmsTemplates = new HashMap<String, JmsTemplate>();         //<消息类型，JmsTemplate>
    /**
     * Holds only the types whose receivers list is empty or contains thisServerRole.
     */
    private Map<String, DefaultMessageListenerContainer> messageListenerContainers = new HashMap<String, DefaultMessageListenerContainer>();    //<消息类型，MessageListenerContainer>
    
    /**
     * Set true just before the sender thread starts and false by shutdown(). The sender loop
     * checks it on each pass.
     */
    private volatile boolean running = false;                                   //是否运转中
    
    /**
     * Any thread may add through sendMessage(); the single JMSSenderThread is the only consumer.
     */
    private ConcurrentLinkedQueue<MessageObject> messagesQueue = new ConcurrentLinkedQueue<JMSService.MessageObject>();     //消息内存队列
    
    /**
     * With a 10 s pause after each failed lookup, 1000 attempts allow about 10,000 s of waiting
     * before giving up.
     */
    private static int TOTAL_RETRY_CONNECT_TIMES = 1000;                        //初始化JMS服务的最大重试次数
    /**
     * Each failed attempt is followed by a 2 s pause, so a message that never goes through is
     * dropped after about 10 s.
     */
    private static int TOTAL_RETRY_SEND_TIMES = 5;                              //单次消息发送的重试次数
    private static int MAX_QUEUE_SIZE = 1000000;                                //消息内存缓存队列的最大数量
    
    
    /**
     * 初始化JMS服务
     * @param jmsConfigClassPathXml JMS配置文件路径
     * @param thisServerRole 本地服务器角色
     * @throws JMSException JMSException
     */
    private JMSService(String jmsConfigClassPathXml, String thisServerRole) throws JMSException {
        // StringUtils.isEmpty treats null and "" alike, so either form of either argument is
        // rejected.
        if (StringUtils.isEmpty(thisServerRole) || StringUtils.isEmpty(jmsConfigClassPathXml)) {
            throw new JMSException("JMS配置文件路径不能为空，本服务器的JMS角色不能为空。");
        }
        
        this.thisServerRole = thisServerRole;
        this.jmsConfigFile = jmsConfigClassPathXml;
    }
    
    /**
     * JMS服务初始化
     * @throws JMSException JMSException
     */
    private void init() throws JMSException {
        // Only the XML parsing and validation run on the caller's thread. Connections are made on
        // a new thread, so initialize() returns before any template or listener exists.
        JMSLogger.getInstance().info("开始初始化JMSService.");
        
        //解析spring JMS配置文件
        this.context = new ClassPathXmlApplicationContext(jmsConfigFile);
        
        //读取JMS配置
        this.jmsConfig = (JMSConfig) this.context.getBean("jmsConfig");
        
        // getBean throws if the context has no "jmsConfig" bean. That exception leaves
        // initialize() without setting inst, so the call can be repeated.
        if (this.jmsConfig.validateJMSConfig()) {
            //异步初始化
            new Thread() {
                @Override
                public void run() {
                    // The order matters. Listeners start before initialized turns true, and
                    // running must be true before the sender thread starts, because its loop exits
                    // at once while running is false.
                    if (asyncInit()) {
                        JMSLogger.getInstance().info("成功完成初始化JMSService.");
                        
                        //启动所有listeners
                        for (DefaultMessageListenerContainer messageListenerContainer : messageListenerContainers.values()) {
                            messageListenerContainer.start();
                        }
                        
                        //将状态改为初始化成功
                        initialized = true;
                        
                        //将状态更改为正在运行
                        running = true;
                        
                        //启动消息发送线程
                        new JMSSenderThread().start();
                    } else {
                        // On this path initialized stays false, so getInstance() keeps returning
                        // null. Since inst is already set, a later initialize() does not try
                        // again.
                        JMSLogger.getInstance().info("JMSService初始化失败.");
                    }
                }
            }.start();
        } else {
            this.context.close();
            throw new JMSException("JMS配置文件无效：" + this.jmsConfigFile);
        }
    }
    
    /**
     * 异步初始化jms, 命名查找失败时等待后重试, 其他异常直接结束
     * @return 是否初始化成功
     */
    private boolean asyncInit() {
        Exception exception = null;
        MessageType inProcessingType = null;
        
        for(int j=0; j<TOTAL_RETRY_CONNECT_TIMES; j++) {
            JMSLogger.getInstance().info("尝试初始化JMSService第" + (j+1) + "/" + TOTAL_RETRY_CONNECT_TIMES + "次...");
            
            // Reset on each attempt so that a success after earlier naming failures returns true.
            exception = null;
            try {
                for (MessageType messageType : this.jmsConfig.getMessageTypes()) {
                    // Kept so the NamingException handler can name the type that was being built.
                    inProcessingType = messageType;
                    
                    String typeName = messageType.getName();
                    
                    this.supportedMessageTypes.put(typeName, messageType.getDescription());
                    
                    //创建JMS Template
                    if (this.jmsTemplates.get(typeName) == null && (messageType.getSenders().isEmpty() || messageType.getSenders().contains(this.thisServerRole))) {
                        JmsTemplate jmsTemplate = JMSHelper.createJmsTemplate(messageType);
                        this.jmsTemplates.put(typeName, jmsTemplate);
                    }
                    
                    //创建MessageListenerContainers
                    if (this.messageListenerContainers.get(typeName) == null && (messageType.getReceivers().isEmpty() || messageType.getReceivers().contains(this.thisServerRole))) {
                        DefaultMessageListenerContainer messageListenerContainer = JMSHelper.createMessageListenerContainers(messageType, this.thisServerRole);
                        this.messageListenerContainers.put(typeName, messageListenerContainer);
                    }
                }
                
                //初始化成功，结束初始化
                break;
            } catch (NamingException e) {
                exception = e;
                
                JMSLogger.getInstance().error(e.getMessage() + "@" + e.getCause() + "@" + inProcessingType.getName() + "(" + inProcessingType.getDescription() + ")");
            } catch (Exception e) {
                exception = e;
                
                JMSLogger.getInstance().error(e.getMessage());
                break;
            }
            
            // Only reached after a NamingException, since both success and other exceptions break
            // out of the loop first.
            sleep(10 * 1000);
        }
        
        if (exception != null) {
            exception.printStackTrace();
            
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 睡眠
     * @param mills
     */
    private static void sleep(long mills) {
        // An interrupt ends the pause early and is only printed, so the retry loop carries on.
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 初始化JMSService单例对象inst
     * @param jmsConfigClassPathXml JMS配置文件路径
     * @param thisServerRole 本地服务器的角色
     * @throws JMSException JMSException
     */
    public static synchronized void initialize(String jmsConfigClassPathXml, String thisServerRole) throws JMSException {
        // Synchronized and guarded by the null check, so only the first successful call builds a
        // service. inst is set only after init() returns without throwing, while the background
        // setup may still be running.
        if (JMSService.inst == null) {
            JMSService service = new JMSService(jmsConfigClassPathXml, thisServerRole);
            service.init();
            JMSService.inst = service;
        }
    }
    
    /**
     * 关闭JMS服务, 释放资源
     */
    public synchronized void shutdown() {
        // Stops the listeners, clears running, which ends the sender thread's loop, and closes the
        // senders' connections and the Spring context.
        if (JMSService.inst != null) {
            // Listener containers are shut down first, so no new messages are consumed while the
            // senders are being closed.
            JMSLogger.getInstance().info("开始关闭JMSService...");
            
            for (DefaultMessageListenerContainer messageListenerContainer : this.messageListenerContainers.values()) {
                messageListenerContainer.shutdown();
            }
            
            // Entries still in messagesQueue are not sent once the loop sees running as false. The
            // cast below requires every template's connection factory to be a
            // CachingConnectionFactory.
            this.running = false;
            
            for (JmsTemplate jmsTemplate : this.jmsTemplates.values()) {
                ((CachingConnectionFactory) jmsTemplate.getConnectionFactory()).destroy();
            }
            this.context.close();
        }
    }
    
    /**
     * 获取JMSService单例对象inst
     * @return JMSService
     * @throws JMSException JMSException
     */
    public static synchronized JMSService getInstance() throws JMSException {
        // There are three outcomes. It throws if initialize() never succeeded synchronously. It
        // returns null while background setup is running or after it failed, so callers must check
        // for null. Otherwise it returns the service.
        if (JMSService.inst == null) {
            throw new JMSException("请先调用JMSService.initialize().");
        } else if (!JMSService.inst.initialized) {
            JMSLogger.getInstance().info("JMSService尚未初始化成功.");

            return null;
        } else {
            return JMSService.inst;
        }
    }
    
    /**
     * 发送消息
     * @param messageType 消息的类型
     * @param messageObject 消息体
     */
    public boolean sendMessage(String messageType, Object messageObject) {
        // Only enqueues, so true means queued, not delivered, and the type is not checked here.
        // ConcurrentLinkedQueue.size() walks the whole queue. For example, a queue holding 999,999
        // entries accepts one more, and at 1,000,000 the message is refused.
        if (messagesQueue.size() < MAX_QUEUE_SIZE) {
            messagesQueue.add(new MessageObject(messageType, messageObject));

            JMSLogger.getInstance().debug("消息放入发送队列," + messageObject);

            return true;
        } else {
            JMSLogger.getInstance().error("内存队列缓存的JMS消息数超过最大长度" + MAX_QUEUE_SIZE + ",本消息将被舍弃," + messageObject);

            return false;
        }
    }
    
    /**
     * 消息体
     */
    static class MessageObject {
        /**
         * JMSSenderThread reads these fields directly, since they belong to a nested class of the
         * same outer class.
         */
        private String messageType;
        private Object messageObject;
        
        public MessageObject(String messageType, Object messageObject) {
            this.messageType = messageType;
            this.messageObject = messageObject;
        }
    }
    
    
    
    /**
     * 消息发送线程
     */
    class JMSSenderThread extends Thread {
        /**
         * The single consumer of messagesQueue, sending at most one message per pass.
         */
        @Override
        public void run() {
            // Runs until shutdown(); each loop pauses 10 ms, plus 100 ms more when the queue is
            // empty.
            while (running) {
                try {
                    //初始化完成后才开始运行
                    if (initialized) {
                        MessageObject msgObj = messagesQueue.poll();
                        if (msgObj != null) {
                            sendMessage(msgObj.messageType, msgObj.messageObject);
                        } else {
                            //没有消息的时候、睡眠100毫秒
                            Thread.sleep(100);
                        }
                    } 
                    
                    // This pause runs on every pass, so throughput stays below about 100 messages
                    // per second.
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        /**
         * 发送消息
         * @param messageType 消息的类型
         * @param messageObject 消息体
         * @throws JMSException JMSException
         */
        private boolean sendMessage(String messageType, Object messageObject) throws JMSException {
            // A missing template means the type is either undefined or not sendable by this role.
            // The check below tells which.
            JmsTemplate jmsTemplate = jmsTemplates.get(messageType);
            if (jmsTemplate == null) {
                if (supportedMessageTypes.get(messageType) == null) {
                    throw new JMSException("消息类型'" + messageType + "'没有定义.");
                } else {
                    throw new JMSException("'" + thisServerRole + "'不能发送类型'" + messageType + "'类型的消息.");
                }
            }
            
            // For example, 5 attempts, each failure followed by a 2 s sleep even after the last
            // one, so a failing send returns false after about 10 s.
            for (int i=0; i<TOTAL_RETRY_SEND_TIMES; i++) {
                try {
                    if (i != 0) {
                        // i counts retries, so the first resend logs 1.
                        JMSLogger.getInstance().info(thisServerRole, messageType, "第" + i + "次重新发送消息");
                    }
                    // convertAndSend(Object) uses the template's default destination and message
                    // converter set up by JMSHelper.
                    jmsTemplate.convertAndSend(messageObject);
                    JMSLogger.getInstance().info(thisServerRole, messageType, "[发送] >>> " + messageObject);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            
            return false;
        }
    }
}
