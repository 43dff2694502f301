/*
 * Sends SMS through a JAX-RPC web service. Each sendSms builds a new locator aimed at the
 * configured endpoint, gets the Sms port, and submits an XML send body along with the stored
 * username, password and batch value. Any exception, including empty input rejected by
 * createSendbody, is logged and gives false. True only means the remote call returned; the
 * returned ID string is printed but not checked.
 */
package com.selbetra.util.sms;

import com.selbetra.util.sms.webservice.Sms;
import com.selbetra.util.sms.webservice.SmsServiceLocator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 企信通短信服务
 * 
 *
 */
public class SmsServiceClient implements ISms {

    private static final Logger logger = Logger.getLogger(SmsServiceClient.class);

    /**
     * Endpoint address, applied to a fresh locator on every send.
     */
    private String locator;// spring注入

    public void setLocator(String locator) {
        this.locator = locator;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    //云平台初始化发送短信用户名、密码
    private String username;
    private String password;
    /**"批量发送短信标识，值为：1000" */
    private String batch = "1000";

    public SmsServiceClient() {
    }

    public SmsServiceClient(String locator, String username, String password, String batch) {
        this.locator = locator;
        this.username = username;
        this.password = password;
        this.batch = batch;
    }

    @Override
    public boolean sendSms(String[] mobiles, String content) {
        boolean success = false;
        SmsServiceLocator serviceLocator = new SmsServiceLocator();
        serviceLocator.setSmsEndpointAddress(locator);
        try {
            Sms client = serviceLocator.getSms();
            // batch travels as the num argument, which Sms documents as the message count per
            // call, 1 to 1000. The send body is built first, so its validation exceptions also
            // land in the catch below.
            String retValue = client.insertDownSms(username, password, batch, createSendbody(mobiles, content));
            System.out.println(retValue);
            success = true;
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
        }
        return success;
    }

    /**
     * 生成短信xml body
     *
     * @throws Exception 手机号或短信内容为空时
     */
    public String createSendbody(String[] mobiles, String content) throws Exception {
        StringBuffer sendbody = new StringBuffer();
        // These checks throw instead of returning, so sendSms reports false through its catch
        // block without contacting the service.
        if (mobiles == null || mobiles.length == 0) {
            throw new Exception("\u624b\u673a\u53f7\u4e3a\u7a7a,\u65e0\u6cd5\u53d1\u9001\u77ed\u4fe1!");
        }
        if (StringUtils.isEmpty(content)) {
            throw new Exception("\u8bf7\u586b\u5199\u77ed\u4fe1\u5185\u5bb9!");
        }

        sendbody.append("<sendbody>");
        // Each number gets its own message element, and the shared text is written once after the
        // loop as publicContent. For example, two numbers give two message elements followed by
        // one publicContent element.
        for (String mobile : mobiles) {
            sendbody.append("<message>");
            sendbody.append("<orgaddr>50</orgaddr>");
            sendbody.append("<mobile>").append(mobile).append("</mobile>");
            sendbody.append("<content>\u4f60\u597d,</content>");
            sendbody.append("<sendtime></sendtime><needreport>0</needreport>");
            sendbody.append("</message>");
        }

        sendbody.append("<publicContent>").append(content).append("</publicContent>");
        sendbody.append("</sendbody>");

        System.out.println(sendbody);

        return sendbody.toString();
    }

}
