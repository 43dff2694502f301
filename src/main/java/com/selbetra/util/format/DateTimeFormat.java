/*
 * Formats a Date like the date format but adds hours, minutes and seconds on a 24-hour clock after
 * two spaces; the Chinese pattern is chosen when the default locale is China.
 */
package com.selbetra.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormat implements Format{

	@Override
	public String foramt(Object obj, int maxLength) {
		if(obj != null && obj instanceof Date){
			String formatString = "yyyy-MM-dd  HH:mm:ss";
			if(Locale.CHINA.equals(Locale.getDefault()) || Locale.PRC.equals(Locale.getDefault())) // 判断区域是不是中国汉字
				formatString = "yyyy年MM月dd日  HH:mm:ss";
			SimpleDateFormat format = new SimpleDateFormat(formatString);
			return  format.format(obj);
		}
		return obj == null ? null : obj.toString();
	}

	@Override
	public String getName() {
		return FormatType.dateTime.name();
	}

}
