/*
 * Lazily created singleton that wraps one VelocityEngine, set up to load templates from the
 * classpath and to read and write UTF-8. renderToText loads a template by its classpath path and
 * merges a context into a String. ExportPdf uses it to produce the XHTML it lays out as a PDF.
 */
package com.selbetra.util.velocity;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Velocity模板渲染, 模板从类路径按UTF-8读取
 */
public class VelocityHelper {

    private static final String ENCODING = "UTF-8";

    private static VelocityHelper inst = null;

    private VelocityEngine engine = null;

    private VelocityHelper() {
        Properties props = new Properties();
        // Names the loader "classpath". The key of the next property must start with that same
        // name, or Velocity cannot find the loader class.
        props.setProperty(RuntimeConstants.RESOURCE_LOADER, "classpath");
        props.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
        props.setProperty(RuntimeConstants.INPUT_ENCODING, ENCODING);
        props.setProperty(RuntimeConstants.OUTPUT_ENCODING, ENCODING);
        engine = new VelocityEngine(props);
    }

    /**
     * synchronized so that concurrent first calls create only one instance; every later call still
     * takes the lock.
     */
    public static synchronized VelocityHelper getInstance() {
        if (inst == null) {
            inst = new VelocityHelper();
        }
        return inst;
    }

    /**
     * 渲染类路径下的模板, 返回渲染后的文本
     * @param context 模板变量
     * @param templatePath 模板在类路径下的路径
     * @return 渲染后的文本
     */
    public String renderToText(VelocityContext context, String templatePath) {
        // getTemplate throws Velocity's unchecked ResourceNotFoundException if no template exists
        // at the path, and ParseErrorException if the template is malformed.
        Template template = engine.getTemplate(templatePath, ENCODING);
        StringWriter writer = new StringWriter();
        template.merge(context, writer);
        return writer.toString();
    }

}
