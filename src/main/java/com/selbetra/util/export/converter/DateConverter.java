/*
 * Formats a column value with a SimpleDateFormat pattern given at construction; null gives an
 * empty string, and other values follow SimpleDateFormat's own rules.
 */
package com.selbetra.util.export.converter;

import com.selbetra.util.export.ExportProperties;

import java.text.SimpleDateFormat;

public class DateConverter implements ExportProperties.PropertyConverter {
	
	private SimpleDateFormat format = null;
	
	public DateConverter(String pattern) {
		format = new SimpleDateFormat(pattern);
	}
	
	@Override
	public String convert(Object property) {
		if (property == null)
			return "";
		return format.format(property);
	}

}
