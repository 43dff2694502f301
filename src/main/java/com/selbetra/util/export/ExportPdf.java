/*
 * Renders a classpath Velocity template with the given map and hands the text to the Flying Saucer
 * ITextRenderer as an XHTML document. The renderer lays the document out and writes the PDF to the
 * stream, and the stream is then flushed and closed.
 */
package com.selbetra.util.export;

import com.selbetra.util.velocity.VelocityHelper;

import java.io.OutputStream;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * pdf的导出
 * 
 */
public class ExportPdf extends AbstractExport {
	
	private String CONTENTTYPE = "application/pdf";
	/**
	 * A public, non-final field, so getSuffix returns whatever SUFFIX holds at the time of the
	 * call.
	 */
	public String SUFFIX = ".pdf";
	
	//利用velocity模板渲染出xhtml内容，再排版为pdf
	public AbstractExport generatePdf(String vmFileName,OutputStream os,Map<String, Object> map)throws Exception{
		VelocityHelper velocity = VelocityHelper.getInstance();
		VelocityContext context = getVelocityContext(map);
		ITextRenderer renderer = new ITextRenderer();
		// The template output must be well-formed XHTML, because setDocumentFromString parses it
		// as XML.
		renderer.setDocumentFromString(velocity.renderToText(context, vmFileName));
		renderer.layout();
		// layout must run before createPDF, because the PDF is drawn from the computed layout.
		renderer.createPDF(os);
        os.flush();
        // The caller's stream is closed here, so nothing more can be written to it after
        // generatePdf returns.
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
