/*
 * Static helper that hashes a string's UTF-8 bytes with the JDK MD5 digest and writes the 16
 * digest bytes as lowercase hex, two characters per byte.
 */
package com.selbetra.util.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptHelper {

    /**
     * MD5摘要, 返回32位小写十六进制字符串
     * @param text 原文(UTF-8)
     * @return 摘要
     */
    public static String md5_old(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException from getBytes; that exception is not caught
            // below.
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuffer buf = new StringBuffer(32);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and OR 0x100 forces a third hex
                // digit, so substring(1) always leaves exactly two. Example: 0x0a becomes 0x10a,
                // which prints as "10a" and is cut to "0a".
                buf.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked. MD5 and UTF-8 are required on every
            // Java platform, so these branches are not expected to run.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
