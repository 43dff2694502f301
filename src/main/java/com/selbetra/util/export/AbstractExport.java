/*
 * Base class for exporters. Subclasses report a file suffix and a content type, and
 * getVelocityContext copies every map entry into a new VelocityContext for template rendering. A
 * null map gives an empty context.
 */
package com.selbetra.util.export;

import java.util.Map;

import org.apache.velocity.VelocityContext;

/**
 * 导出的基类: 文件后缀、内容类型及模板上下文
 */
public abstract class AbstractExport {

	public abstract String getSuffix();

	public abstract String getContentType();

	//将数据放入velocity上下文
	protected VelocityContext getVelocityContext(Map<String, Object> map) {
		VelocityContext context = new VelocityContext();
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				context.put(entry.getKey(), entry.getValue());
			}
		}
		return context;
	}

}
