/*
 * Reads request parameters as strings, lists, arrays, numbers, booleans and dates. Number getters
 * fall back to a default when a value is missing or cannot be parsed. populate copies each
 * parameter's first value into an ordered map, and getDate hands parsing and day shifting to
 * DateHelper.
 */
package com.selbetra.util.web;

import com.selbetra.util.date.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class RequestHelper
{
	public static String getUserIP(HttpServletRequest request)
	{
		// Returns only the address of the direct connection; no forwarding headers are read.
		return request.getRemoteAddr();

	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> populate(HttpServletRequest request)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Object entryObj : request.getParameterMap().entrySet())
		{
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) entryObj;
			String name = entry.getKey();
			String[] values = entry.getValue();
			// A parameter given several times keeps only its first value, and an empty array maps
			// the name to null.
			String value = values != null && values.length > 0 ? values[0] : null;
			map.put(name, value);
		}

		return map;
	}

	public static String getStringValue(HttpServletRequest request, String name)
	{
		return request.getParameter(name);
	}

	/**
	 * 将以逗号分隔的参数值拆分为列表。
	 * 
	 * @param request
	 * @param name
	 * @return
	 */
	public static List<String> getStringList(HttpServletRequest request, String name)
	{
		List<String> stringList = new ArrayList<String>();
		String valuesString = request.getParameter(name);
		if (StringUtils.isNotEmpty(valuesString))
		{
			// split drops trailing empty strings but keeps inner ones, so "a,,b," gives ["a", "",
			// "b"]. A missing or empty parameter gives an empty list.
			String[] valuesArray = valuesString.split(",");
			if (valuesArray != null)
			{
				for (String value : valuesArray)
				{
					stringList.add(value);
				}
			}
		}
		return stringList;
	}

	public static String[] getStringArray(HttpServletRequest request, String name)
	{
		return request.getParameterValues(name);
	}

	public static long getLongValue(HttpServletRequest request, String name)
	{
		return getLongValue(request, name, 0L);
	}

	public static long getLongValue(HttpServletRequest request, String name, Long defaultValue)
	{
		String value = request.getParameter(name);
		// A missing or non-numeric value such as "12x" returns the default instead of throwing;
		// the shorter overloads pass 0.
		return NumberUtils.toLong(value, defaultValue);
	}

	public static int getIntValue(HttpServletRequest request, String name)
	{
		return getIntValue(request, name, 0);
	}

	public static int getIntValue(HttpServletRequest request, String name, Integer defaultValue)
	{
		String value = request.getParameter(name);
		return NumberUtils.toInt(value, defaultValue);
	}

	public static boolean getBoolValue(HttpServletRequest request, String name)
	{
		String value = request.getParameter(name);
		// Boolean.valueOf is true only for "true" in any letter case, so a missing parameter, "1"
		// or "yes" all give false.
		return Boolean.valueOf(value);
	}

	public static boolean getBoolValue(HttpServletRequest request, String name, Boolean defaultValue)
	{
		String value = request.getParameter(name);
		// The default applies only when the parameter is absent; a present but empty or
		// unrecognized value still gives false.
		if (value == null && defaultValue != null)
		{
			return defaultValue;
		}
		return Boolean.valueOf(value);
	}

	/**
	 * 读取 yyyy-MM-dd 格式的日期参数；缺少或格式不对时，返回今天起 defaultValue 天后的日期，defaultValue 为 null 时返回 null。
	 */
	public static Date getDate(HttpServletRequest request, String name, Integer defaultValue)
	{
		String value = request.getParameter(name);
		Date date = null;
		if (StringUtils.isNotEmpty(value))
		{
			date = DateHelper.getDateFormat(value, "yyyy-MM-dd");
		}
		if (date == null && defaultValue != null)
		{
			date = DateHelper.shiftDay(new Date(), defaultValue);
		}
		return date;
	}
}
