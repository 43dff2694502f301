/*
 * Posts SMS to an HTTP gateway with a pooled Apache HttpClient. The setters or the full
 * constructor supply pool limits, timeouts, URL and credentials. init must then run so that the
 * client exists and the hashed password is derived, because sendShortMessage uses both. Each send
 * joins the numbers with commas and form-posts uid, hashed password, encoding flag, numbers and
 * URL-encoded content. It then reads a GBK reply whose second &-separated field must carry the
 * value 100.
 */
package com.selbetra.util.sms.httpclient;

import com.selbetra.util.encrypt.EncryptHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * 
 * 利用HttpClient短信API直接发送短信<br>
 * 
 */
public class Sms7HttpClientService {

    private static final Logger logger = Logger.getLogger(Sms7HttpClientService.class);

    private static final String CHARSET_GBK = "GBK";
    private static final String CHARSET_UTF_8 = "UTF-8";
    /** 发送内容编码格式*/
    private static final String ENCODE_UTF8 = "utf8";

    /** 连接池最大连接数量，默认100*/
    private int maxTotalConnections = 100;
    /** 每路线的建立连接池数量 */
    private int maxRouteConnections = 10;
    /** 连接等待时间 */
    private int connectTimeout = 60000;
    /** 读取超时时间 */
    private int socketTimeout = 60000;

    /** 发送短信URL*/
    private String url;
    /** 用户名 */
    private String uid = "";
    /** 用户密码 */
    private String pwd = "";


    /**
     * Static, so every instance shares one client, and the most recent init call replaces it for
     * all of them.
     */
    private static DefaultHttpClient httpClient;

    /* 密码需要 MD5加密 ，pwdMD5=md5(密码+用户名) */
    private String pwdMD5 = "";

    /**
     * Compared with the value in the second field of the gateway reply to decide success.
     */
    public static final String SUCCESS_CODE = "100";// 发送成功返回值
    public static final String ERROR_CODE = "000";// 发送失败返回值
    /** Param赋值 等号 */
    public static final String EQ = "=";

    public void setMaxTotalConnections(int maxTotalConnections) {
        this.maxTotalConnections = maxTotalConnections;
    }

    public void setMaxRouteConnections(int maxRouteConnections) {
        this.maxRouteConnections = maxRouteConnections;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Sms7HttpClientService() {

    }

    public Sms7HttpClientService(int maxTotalConnections, int maxRouteConnections, int connectTimeout, int socketTimeout, String url,
            String uid, String pwd) {
        this.maxTotalConnections = maxTotalConnections;
        this.maxRouteConnections = maxRouteConnections;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        this.url = url;
        this.uid = uid;
        this.pwd = pwd;
    }

    /**
     * Builds the shared client from the current field values, so changing a setter after init has
     * no effect until init runs again. The connect and socket timeouts become defaults for every
     * request made through this client.
     */
    public void init() {
        HttpParams parentParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(parentParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(parentParams, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(parentParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(parentParams, socketTimeout);

        SchemeRegistry schReg = new SchemeRegistry();
        // Both schemes are registered on their standard ports so that the pool can serve either an
        // http or an https URL.
        schReg.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schReg.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));

        // The pool caps connections overall and per route, for example 100 in total and 10 to any
        // single gateway host with the defaults.
        PoolingClientConnectionManager cm = new PoolingClientConnectionManager(schReg);
        cm.setMaxTotal(maxTotalConnections);
        cm.setDefaultMaxPerRoute(maxRouteConnections);

        httpClient = new DefaultHttpClient(cm, parentParams);
        // The hashed password is made from pwd followed by uid. It is computed here rather than
        // per send, so the credentials must be set before init.
        pwdMD5 = EncryptHelper.md5_old(pwd + uid);
    }

    /**
     * 短信发送<br>
     * ------------------------ <br>
     * ERROR_CODE="000"<br>
     * SUCCESS_CODE="100"<br>
     * ------------------------ <br>
     * 
     * 
     * @param mobiles 手机号
     * @param content 短信内容
     */
    public boolean sendShortMessage(String[] mobiles, String content) {
        try {
            // Empty input is logged and returns false before any request is built.
            if (mobiles == null || mobiles.length == 0) {
                logger.error("\u624b\u673a\u53f7\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u53d1\u9001\u77ed\u4fe1\uff01");
                return false;
            }

            if (StringUtils.isEmpty(content)) {
                logger.error("\u8bf7\u586b\u5199\u77ed\u4fe1\u5185\u5bb9\uff01");
                return false;
            }

            StringBuffer sb = new StringBuffer("");
            for (String mob : mobiles) {
                sb.append(mob).append(",");
            }
            // Removes the trailing comma. For example, {"a","b"} builds "a,b," and becomes "a,b".
            // The array is known to be non-empty here, so there is always a character to delete.
            sb = sb.deleteCharAt(sb.length() - 1);

            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("pwd", pwdMD5);
            params.put("encode", ENCODE_UTF8);
            params.put("mobile", sb.toString()); // 批量发送，号码间请用英文逗号分隔
            // The one-argument URLEncoder.encode uses the platform default charset. The form
            // entity below then encodes the whole field set as UTF-8.
            params.put("content", URLEncoder.encode(content));

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            // HashMap iteration order is unspecified, so the order of the form fields in the body
            // may vary.
            for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                Entry<String, String> entry = it.next();
                formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
           
            httpPost.setEntity(new UrlEncodedFormEntity(formParams, CHARSET_UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            byte[] contentByte = EntityUtils.toByteArray(entity);

            // The body is read fully into bytes before decoding. consume then releases the
            // connection back to the pool.
            String retStr = new String(contentByte, CHARSET_GBK); // 网关接口中返回结果为GBK编码
            EntityUtils.consume(entity);
            // For example, a reply "a=x&b=100&c=y" splits into three parts. "b=100" split on '='
            // yields "100", which matches SUCCESS_CODE. Any other part count is logged as a format
            // error. A second field without '=' throws and ends in the catch below.
            String[] retArr = retStr.split("&");
            if (retArr.length != 3) {
                logger.error("\u8fd4\u56de\u6d88\u606f\u683c\u5f0f\u9519\u8bef : " + retStr);
                return false;
            }
            String code = retArr[1].split(EQ)[1];
            if (!code.equals(SUCCESS_CODE)) {
                return false;
            }
            System.out.println(retStr);
            return true;
        } catch (Exception e) {
            logger.error("httpClient \u8bf7\u6c42\u5f02\u5e38\uff0c" + e);
            return false;
        }
    }

}
