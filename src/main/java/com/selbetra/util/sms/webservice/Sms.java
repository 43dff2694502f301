package com.selbetra.util.sms.webservice;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote service interface for the SMS gateway; every call may throw RemoteException and takes the
 * account user name and password.
 */
public interface Sms extends Remote {

    /**
     * 调用方请求建立与企业信通系统的连接
     * @param user 申请的用户名
     * @param password 申请的密码
     * @return 返回“alive_ok”表示连接建立，否则返回错误信息
     */
    public java.lang.String connMas(java.lang.String user, java.lang.String password) throws RemoteException;

    /**
     * 
     * @param user 申请的用户名
     * @param password 申请的密码
     * @param num 一次获取上行短信的条数 值：1-300
     * @return 返回上行短信的XML字符串
     */
    public java.lang.String getUpSms(java.lang.String user, java.lang.String password, java.lang.String num) throws RemoteException;

    /**
     * 调用方可以定时通过该方法查看下行短信的发送结果
     * @param user 申请的用户名
     * @param password 申请的密码
     * @param num 一次获取返回的结果数，该值范围 1-500
     * @return 返回结果数，可以为多条
     */
    public java.lang.String rspUpSms(java.lang.String user, java.lang.String password, java.lang.String num) throws RemoteException;

    /**
     * 调用方可以通过该方法向指定的受众发送短消息
     * @param user 申请的用户名
     * @param password 申请的密码
     * @param num 一次执行插入短信发送请求的条数，该值范围为1-1000
     * @param sendbody 发送内容的XML字符串
     * @return 批量短信信息的ID串
     */
    public java.lang.String insertDownSms(java.lang.String user, java.lang.String password, java.lang.String num, java.lang.String sendbody) throws RemoteException;

    /**
     * 短信网关一次读取指定条数的下行短信发送结果
     * @param user 申请的用户名
     * @param password 申请的密码
     * @param num 发送结果条数
     * @param type 获取的发送结果类型,1成功 0失败
     * @return XML文档
     */
    public java.lang.String getDownSmsResult(java.lang.String user, java.lang.String password, java.lang.String num, java.lang.String type) throws RemoteException;

    /**
     * 
     * @param user 申请的用户名
     * @param password 申请的密码
     * @param MessageID 短信ID
     * @param num 结果条数
     * @return XML字符串
     */
    public java.lang.String getSpecialDownSmsResult(java.lang.String user, java.lang.String password, java.lang.String MessageID, java.lang.String num) throws RemoteException;

    /**
     * 用户名验证，建议不使用
     */
    public boolean checkpass(java.lang.String user, java.lang.String pass) throws RemoteException;
}
