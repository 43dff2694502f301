/*
 * Renders a Velocity template with the given values into a stream and reports the .doc suffix and
 * the Word content type.
 */
package com.selbetra.util.export;

import com.selbetra.util.velocity.VelocityHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.apache.velocity.VelocityContext;

/**
 * word的导出
 * 
 */
public class ExportWord extends AbstractExport {
	
	private String CONTENTTYPE = "application/msword";
	public String SUFFIX = ".doc";
	
	//利用velocity模板渲染出word内容
	public AbstractExport generateWord(String vmFileName,OutputStream os,Map<String, Object> map)throws IOException{
		VelocityHelper velocity = VelocityHelper.getInstance();
		VelocityContext context = getVelocityContext(map);
		//往文件写入字符串
        os.write(velocity.renderToText(context, vmFileName).getBytes());
        os.flush();
        // The stream is closed here, so callers cannot write to it afterwards.
        os.close();
        return this;
	}

	@Override
	public String getSuffix() {
		return SUFFIX;
	}
	
	@Override
	public String getContentType() {
		return CONTENTTYPE;
	}
	
	
}
