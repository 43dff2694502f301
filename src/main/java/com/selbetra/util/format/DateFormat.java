/*
 * Formats a Date as year-month-day text, switching to a pattern with Chinese year, month and day
 * characters when the default locale is Chinese; other values keep their toString text.
 */
package com.selbetra.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormat implements Format{

	@Override
	public String foramt(Object obj, int maxLength) {
		if(obj != null && obj instanceof Date){
			String formatString = "yyyy-MM-dd";
			if(Locale.CHINA.equals(Locale.getDefault()) || Locale.PRC.equals(Locale.getDefault())) // 判断区域是不是中国汉字
				formatString = "yyyy年MM月dd日";
			SimpleDateFormat format = new SimpleDateFormat(formatString);
			return  format.format(obj);
		}
		// Non-Date input falls back to toString(); null gives null.
		return obj == null ? null : obj.toString();
	}

	@Override
	public String getName() {
		return FormatType.date.name();
	}

}
