/*
 * Stand-in for JBoss remote naming, the JNDI provider that JMSHelper and SpringJmsStudy name. A
 * JBoss application server cannot be had here: every context made by this factory hands its
 * lookups on to one embedded, non-persistent ActiveMQ broker made once per JVM. Test scope only.
 */
package org.jboss.naming.remote.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * Names: "jms/RemoteConnectionFactory" gives the broker's connection factory, "jms/queue/NAME" a
 * queue NAME and "jms/topic/NAME" a topic NAME.
 */
public class InitialContextFactory implements javax.naming.spi.InitialContextFactory {

    private static final String BROKER_NAME = "jboss-naming-standin";
    private static final String QUEUE_PREFIX = "jms/queue/";
    private static final String TOPIC_PREFIX = "jms/topic/";

    private static BrokerService broker;

    private static synchronized void startBroker() throws NamingException {
        if (broker == null) {
            try {
                BrokerService service = new BrokerService();
                service.setBrokerName(BROKER_NAME);
                service.setPersistent(false);
                service.setUseJmx(false);
                service.start();
                broker = service;
            } catch (Exception e) {
                NamingException ne = new NamingException("cannot start the embedded broker");
                ne.setRootCause(e);
                throw ne;
            }
        }
    }

    static Object lookup(String name) throws NamingException {
        if ("jms/RemoteConnectionFactory".equals(name)) {
            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://" + BROKER_NAME + "?create=false");
            // AbstractEntityMessage subclasses travel as ObjectMessages
            factory.setTrustAllPackages(true);
            return factory;
        }
        if (name.startsWith(QUEUE_PREFIX) && name.length() > QUEUE_PREFIX.length()) {
            return new ActiveMQQueue(name.substring(QUEUE_PREFIX.length()));
        }
        if (name.startsWith(TOPIC_PREFIX) && name.length() > TOPIC_PREFIX.length()) {
            return new ActiveMQTopic(name.substring(TOPIC_PREFIX.length()));
        }
        throw new NameNotFoundException(name);
    }

    @Override
    public Context getInitialContext(final Hashtable<?, ?> environment) throws NamingException {
        // Apart from getEnvironment, the environment is ignored, unlike the real JBoss factory,
        // which uses its provider URL and credentials to reach a remote server; here every context
        // shares one broker inside the JVM.
        startBroker();
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if ("lookup".equals(name)) {
                    return InitialContextFactory.lookup(String.valueOf(args[0]));
                }
                if ("getEnvironment".equals(name)) {
                    return environment.clone();
                }
                if ("close".equals(name)) {
                    // Closing does nothing in this stub, unlike the real context, which closes its
                    // remote connection; the broker keeps running.
                    return null;
                }
                if ("toString".equals(name)) {
                    return "jboss naming stand-in on " + BROKER_NAME;
                }
                if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                }
                if ("equals".equals(name)) {
                    return proxy == args[0];
                }
                // Every other Context operation throws here, including list and bind.
                throw new OperationNotSupportedException(name);
            }
        };
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, handler);
    }
}
