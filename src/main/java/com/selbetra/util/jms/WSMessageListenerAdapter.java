/*
 * Passes JMS messages on to a delegate only when their converted payload is an
 * AbstractEntityMessage; other messages are logged and dropped. Accepted messages are logged with
 * the role and type given at construction, then handed to the parent adapter, which converts them
 * again and invokes the delegate. Exceptions from that call are printed and logged, not rethrown.
 */
package com.selbetra.util.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.listener.adapter.MessageListenerAdapter;

/**
 * 非RPC的Message Listener
 *
 */
public class WSMessageListenerAdapter extends MessageListenerAdapter {
    
    private String serverRole;
    private String messageType;
    
    public WSMessageListenerAdapter(Object delegate, String serverRole, String messageType) {
        super(delegate);
        this.serverRole = serverRole;
        this.messageType = messageType;
    }
    
    /**
     * 处理JMS消息(JMS接口回调方法)
     * @param message JMS消息
     * @param session Session
     */
    @Override
    public void onMessage(Message message, Session session) throws JMSException {
        Object newMessage = extractMessage(message);
        
        if (!(newMessage instanceof AbstractEntityMessage)) {
            //不是统一的消息格式,不处理
            JMSLogger.getInstance().error("Unsupported Message: " + message.getClass().getName());
            // The log names the JMS message's class, not the converted payload's.
            return;
        }
        
        try {
            JMSLogger.getInstance().info(serverRole, messageType, "[接收] >>> " + newMessage);
            
            super.onMessage(message, session);
        } catch(Exception e) {
            e.printStackTrace();
            JMSLogger.getInstance().error(serverRole, messageType, e.getMessage());
        }
    }

}
