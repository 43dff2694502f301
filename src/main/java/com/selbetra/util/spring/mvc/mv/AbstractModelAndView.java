/*
 * Base for Spring MVC views that fills the model as it is built. From a non-null request it adds
 * the context path, the console path, the request and its session, and in every case it adds the
 * shared template tools under the keys declared here. The success flag, message id, message and
 * throwable are plain fields set afterwards, and this class does not put them into the model.
 */
package com.selbetra.util.spring.mvc.mv;

import com.selbetra.util.format.FormatUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.tools.generic.DateTool;
import org.apache.velocity.tools.generic.EscapeTool;
import org.apache.velocity.tools.generic.MathTool;
import org.apache.velocity.tools.generic.NumberTool;
import org.apache.velocity.tools.generic.ValueParser;
import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractModelAndView extends ModelAndView
{

	public static String CONTEXT_PATH = "contextPath";
	public static String CONSOLE_PATH = "consolePath";
	public static String HTTP_REQUEST = "request";
	public static String HTTP_SESSION = "session";
	public static String CURRENT_USER = "user";

	public static String DATE_TOOL = "date";
	public static String MATH_TOOL = "math";
	public static String PARSER_TOOL = "parser";
	public static String ESCAPE_TOOL = "escape";
	public static String FORMAT_TOOL = "format";

	/**
	 * These tool instances are static, so every view and every request thread uses the same
	 * objects.
	 */
	static DateTool dateTool = new DateTool();
	static MathTool mathTool = new MathTool();
	static NumberTool numberTool = new NumberTool();
	static ValueParser parserTool = new ValueParser();
	static EscapeTool escapeTool = new EscapeTool();
	static FormatUtils formatTool = new FormatUtils();

	private boolean success = true;
	private String messageId = null;
	private String message = null;
	private Throwable throwable = null;

	public AbstractModelAndView(String viewName, HttpServletRequest request)
	{
		super(viewName);

		if (request != null)
		{
			addObject(CONTEXT_PATH, request.getContextPath());
			// For example, "/app" gives "/app/console/", and the root context "" gives "/console/".
			addObject(CONSOLE_PATH, request.getContextPath() + "/console/");
			addObject(HTTP_REQUEST, request);
			// getSession() creates a session when the request has none, so building a view with a
			// request always leaves a session behind.
			addObject(HTTP_SESSION, request.getSession());
		}

		// These are added even when request is null, so such a view still offers date, math,
		// parser, escape and format.
		addObject(DATE_TOOL, dateTool);
		addObject(MATH_TOOL, mathTool);
		addObject(PARSER_TOOL, parserTool);
		addObject(ESCAPE_TOOL, escapeTool);
		addObject(FORMAT_TOOL, formatTool);

	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public String getMessageId()
	{
		return messageId;
	}

	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public Throwable getThrowable()
	{
		return throwable;
	}

	public void setThrowable(Throwable throwable)
	{
		this.throwable = throwable;
	}
}
