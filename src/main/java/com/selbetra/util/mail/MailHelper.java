package com.selbetra.util.mail;

import com.selbetra.util.velocity.VelocityHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * send mail util
 *
 */
public class MailHelper {

    private static final Logger logger = Logger.getLogger(MailHelper.class);

    private JavaMailSenderImpl mailSender;// send message and get message
    private String from; // sender
    private String fromName; // nick name when sender send email
    private Integer signalAttachFileMaxSize; // signal attach file max size
    private Integer attachFileMaxCount;// one time send mail limit attach file max count
    private String fileSuffixeStr;// attach's file type limit

    public void setMailSender(JavaMailSenderImpl mailSender) {
        this.mailSender = mailSender;
    }

    public void setSignalAttachFileMaxSize(Integer signalAttachFileMaxSize) {
        this.signalAttachFileMaxSize = signalAttachFileMaxSize;
    }

    public void setAttachFileMaxCount(Integer attachFileMaxCount) {
        this.attachFileMaxCount = attachFileMaxCount;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFileSuffixes(String fileSuffixeStr) {
        this.fileSuffixeStr = fileSuffixeStr;
    }

    public MailHelper() {}

    public MailHelper(JavaMailSenderImpl mailSender, String from) {
        this.mailSender = mailSender;
        this.from = from;
    }

    public MailHelper(JavaMailSenderImpl mailSender, String from, String fromName,
            Integer signalAttachFileMaxSize, Integer attachFileMaxCount, String fileSuffixeStr) {
        this.mailSender = mailSender;
        this.from = from;
        this.fromName = fromName;
        this.signalAttachFileMaxSize = signalAttachFileMaxSize;
        this.attachFileMaxCount = attachFileMaxCount;
        this.fileSuffixeStr =fileSuffixeStr;
    }
    /**
     * send mail by plain text
     * @param to
     * @param cc
     * @param subject
     * @param message
     * @return
     */
    public boolean sendTextMail(String[] to, String[] cc, String subject, String message) {
        return sendTextMail(to, cc, subject, message, null);
    }
    /**
     * send mail by plain text with attach
     * @param to
     * @param cc
     * @param subject
     * @param message
     * @param attachPathMaps
     * @return
     */
    public boolean sendTextMail(String[] to, String[] cc, String subject, String message, Map<String,String> attachPathMaps) {
        return sendMail(to, cc, subject, message, false, attachPathMaps, null);
    }

    /**
     * send mail by plain velocity template
     * @param to string array set
     * @param cc  string array set
     * @param subject
     * @param vmPath velocity template path
     * @param model
     * @return
     */
    public boolean sendTextMailByVelocity(String[] to, String[] cc, String subject, String vmPath,
            Map<String, Object> model) {
        return sendTextMailByVelocity(to, cc, subject, vmPath, model, null);
    }

    /**
     * send mail by plain velocity template
     * @param to string array set
     * @param cc  string array set
     * @param subject
     * @param vmPath velocity template path
     * @param model
     * @param attachPathMaps attachFilePathMap
     * @return
     */
    public boolean sendTextMailByVelocity(String[] to, String[] cc, String subject, String vmPath,
            Map<String, Object> model, Map<String,String> attachPathMaps) {
        String message = VelocityHelper.getInstance().renderToText(new VelocityContext(model),
                vmPath);
        return sendMail(to, cc, subject, message, false, attachPathMaps, null);
    }

    /**
     * send mail by structured HTML
     * @param to string array set
     * @param cc  string array set
     * @param subject
     * @param message structured html String
     * @return
     */
    public boolean sendHtmlMail(String[] to, String[] cc, String subject, String message) {
        return sendHtmlMail(to, cc, subject, message, null, null);
    }

    /**
     * send mail by structured HTML
     * @param to string array set
     * @param cc  string array set
     * @param subject
     * @param message structured html String
     * @param attachPathMaps attachFilePathMap
     * @return
     */
    public boolean sendHtmlMail(String[] to, String[] cc, String subject, String message, Map<String,String> attachPathMaps, Map<String, String> insetHtmlFilePathMap) {
        return sendMail(to, cc, subject, message, true, attachPathMaps, insetHtmlFilePathMap);
    }

    /**
     * send mail by structured HTML velocity template
     * 
     * @param to string array set
     * @param cc string array set
     * @param subject
     * @param vmPath velocity template path
     * @param model 
     * @return
     */
    public boolean sendHtmlMailByVelocity(String[] to, String[] cc, String subject, String vmPath,
            Map<String, Object> model) {
        return sendHtmlMailByVelocity(to, cc, subject, vmPath, model, null, null);
    }

    /**
     * send mail by structured HTML velocity template
     * 
     * @param to string array set
     * @param cc string array set
     * @param subject
     * @param vmPath velocity template path
     * @param model
     * @param attachPathMaps attachFilePathMap
     * @return
     */
    public boolean sendHtmlMailByVelocity(String[] to, String[] cc, String subject, String vmPath,
            Map<String, Object> model, Map<String, String> attachPathMaps, Map<String, String> insetHtmlFilePathMap) {
        String htmlMessage = VelocityHelper.getInstance().renderToText(new VelocityContext(model),
                vmPath);
        return sendMail(to, cc, subject, htmlMessage, true, attachPathMaps, insetHtmlFilePathMap);

    }

    /**
     * 
     * send email
     *
     * @param to string array set
     * @param cc string array set
     * @param subject
     * @param message
     *            plain text / structured HTML
     * @param htmlMessage
     *            whether message is plain text or structured HTML
     * @param attachPathMaps  attach file path
     * @return true/false 
     * 
     */
    public boolean sendMail(String[] to, String[] cc, String subject, String message, boolean htmlMessage, Map<String, String> attachPathMaps, Map<String, String> insetHtmlFilePathMap) {

        // A null array throws here before any check. An empty array is logged and rejected without
        // building a message.
        if(to.length == 0){
            logger.warn("Mail Address is empty,so ignore: " + to);
            return false;
        }
        MimeMessage mimeMessage = mailSender.createMimeMessage();

        try {
            // use the true flag to indicate you need a multipart message
            MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, true, "UTF-8");

            // The display name is joined as "name<address>". If no name is set, the bare address
            // is used.
            if (StringUtils.isNotEmpty(fromName)) {
                helper.setFrom(fromName + "<" + from + ">");
            } else {
                helper.setFrom(from);
            }
            helper.setTo(to);
            if (cc != null && cc.length > 0) helper.setCc(cc);
            
            // An empty subject does not stop sending. The mail simply goes out without a subject.
            if (StringUtils.isNotEmpty(subject)) {
                helper.setSubject(subject);
            } else {
                logger.warn("mail subject is empty,so ignore: " + subject);
            }
            // true to activate the html part.
            helper.setText(message, htmlMessage);

            // Only attachments that are actually added are counted. Entries with an empty path or
            // a rejected suffix do not count toward the limit.
            int attachCount = 0;
            if (attachPathMaps != null && attachPathMaps.size()>0) {
                // Files
                for (Iterator<String> it = attachPathMaps.keySet().iterator(); it.hasNext();) {
                    String fileName = it.next();
                    String filePath = attachPathMaps.get(fileName);
                    if(StringUtils.isNotEmpty(filePath)){
                        // The suffix is compared case-sensitively against the comma-split list,
                        // with no trimming. "pdf, doc" would not match "doc" because of the space.
                        // A path without a dot compares its whole text.
                        if(fileSuffixeStr != null && fileSuffixeStr.length()>0){
                            String suffix=filePath.substring(filePath.lastIndexOf(".")+1);
                            List<String> fileSuffixes = Arrays.asList(fileSuffixeStr.split(","));
                            if(!fileSuffixes.contains(suffix)){
                                logger.error("the attachement file with fileName ["+fileName+"] not in the permisson ["+fileSuffixes+"]");
                                continue; // next file
                            }
                        }
                        FileSystemResource file = new FileSystemResource(new File(filePath));
                        // An oversize file is only logged and is still attached. The size is in
                        // bytes, and the log shows it as integer megabytes.
                        if(signalAttachFileMaxSize != null && file.getFile().length()>signalAttachFileMaxSize) {
                            logger.warn("Mail with attachment file "+fileName+" size bigger than " + (signalAttachFileMaxSize / 1024 / 1024) + "M。");
                        }
                        // The file name is MIME-encoded so non-ASCII names survive in the header.
                        helper.addAttachment(MimeUtility.encodeWord(fileName), file);
                        attachCount++;
                    }
                }
                
            }
            // The count limit is checked only after every file has been added, so an over-limit
            // mail is built but never sent.
            if(attachFileMaxCount != null &&  attachCount > attachFileMaxCount){
                logger.error("the attachment file count > max count "+attachFileMaxCount);
                return false;
            }
            if (insetHtmlFilePathMap != null && insetHtmlFilePathMap.size() > 0) {
                for (Iterator<String> it = insetHtmlFilePathMap.keySet().iterator(); it.hasNext();) {
                    String key = it.next();
                    String path = insetHtmlFilePathMap.get(key);
                    // A null path throws, and the exception is caught below as a send failure. A
                    // missing file is skipped silently after the size check.
                    File file = new File(path);
                    if(signalAttachFileMaxSize != null && file.length()>signalAttachFileMaxSize) {
                        logger.warn("Mail with insetHtml file " + file.getName()+" size bigger than " + (signalAttachFileMaxSize / 1024 / 1024) + "M。");
                    }
                    if (file.exists()) {
                        FileSystemResource fileSR = new FileSystemResource(file);
                        // The key becomes the Content-ID that the HTML refers to.
                        helper.addInline(key, fileSR);// e.g.:key:thumbnailImg path:E:/image/sj.png
                                                      // in mail： <img src='cid:thumbnailImg'>
                    }
                }

            }
            // Every exception, including template or attachment errors, ends in false rather than
            // propagating.
            mailSender.send(mimeMessage);
            // The full message body is written to the info log.
            logger.info("send mail to " + Arrays.toString(to) + " ,text: " + message);
            return true;
        } catch (Exception e) {
            logger.error("send mail error. to " + Arrays.toString(to) + " ,text: " + message, e);
            e.printStackTrace();
        }
        return false;
    }

}
