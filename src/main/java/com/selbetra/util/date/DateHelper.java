package com.selbetra.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，用来实现对日期格式化方法的处理
 */
public class DateHelper {
	
	/**
	 *  根据传入的系统时间和时间格式返回相应的时间字符串
	 * @param timeDate 将要格式化的 Date类型
	 * @param dateFormat 时间格式
	 * @return 相应格式的时间 String类型
	 */
	public static String getDateFormat(Date timeDate, String dateFormat){
		// A new SimpleDateFormat is built on every call, so no formatter instance is shared
		// between threads.
		SimpleDateFormat df= new SimpleDateFormat(dateFormat);
		return df.format(timeDate);
	}

	/**
	 * 根据传入的时间字符串和时间格式返回格式为 Date(原生java Date)的时间
	 * @param timeDate 时间字符串
	 * @param dateFormat 时间格式
	 * @return Date类型的时间
	 */
	public static Date getDateFormat(String timeDate, String dateFormat){
		SimpleDateFormat df= new SimpleDateFormat(dateFormat);
		try {
			// Returns null, after printing the stack trace, when the text does not match the
			// pattern.
			return new Date(df.parse(timeDate).getTime( ));
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据传入的时间字符串和时间格式返回相应的 Calendar
	 * @param timeDate  时间字符串
	 * @param dateFormat  时间格式
	 * @return Calendar类型的时间，解析失败时为 null
	 */
	public static Calendar getCalendarFormat(String timeDate, String dateFormat){
		SimpleDateFormat df= new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		try {
			// The Calendar keeps the default time zone and locale; only its instant comes from the
			// parsed text.
			calendar.setTime(df.parse(timeDate));
			return calendar;
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据给定的时间，传入的时间格式将其转化为Date类型
	 * @param date 时间
	 * @param format  格式
	 * @return Date类型的时间，解析失败时为 null
	 */
	public static Date normalizeDate(Date date, String format) {
		try {
			if (date == null)
				return null;
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			// Formatting and then parsing drops every field the pattern leaves out, e.g. with
			// "yyyy-MM-dd" a 14:30 time becomes 00:00 of the same day.
			date = dateFormat.parse(dateFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return date;
	}
	
	/**
	 *  日期操作方法
	 * @param date  需要进行操作的时间
	 * @param shiftDay 需要对该时间shiftDay天
	 * @return 操作后的新时间
	 */
	public static Date shiftDay(Date date, int shiftDay) {
		Calendar cal;
		if (date != null) {
			cal = Calendar.getInstance();
			cal.setTime(date);
			// Adding to DAY_OF_YEAR rolls over month and year boundaries, and a negative shiftDay
			// moves the date backwards.
			cal.add(Calendar.DAY_OF_YEAR, shiftDay);
			return cal.getTime();
		} else
			return null;
	}
	
	/**
	 * 根据输入的类型，表达式，时间获取cron相应的表达式
	 * @param lotteryClearType 类型
	 * @param lotteryClearCycle 表达式
	 * @param dateTime 时间
	 * @return cron表达式
	 */
	public static String getSpliceTime(String lotteryClearType, String lotteryClearCycle, Date dateTime) {
		String cron = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		if ("M".equals(lotteryClearType)) {
			// Monthly: lotteryClearCycle lists days of the month separated by "|", e.g. "1|15" at
			// 08:30:00 gives "0 30 8 1,15 * ?".
			cron = calendar.get(Calendar.SECOND)+" "+calendar.get(Calendar.MINUTE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" "+lotteryClearCycle.replace("|", ",")+" * ?";
		} else if ("W".equals(lotteryClearType)) {
			// Weekly: the day-of-month field is "?" and the day-of-week field takes the "|" list
			// turned into commas.
			cron = calendar.get(Calendar.SECOND)+" "+calendar.get(Calendar.MINUTE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" ? * "+lotteryClearCycle.replace("|", ",");
		} else if ("D".equals(lotteryClearType)) {
			// lotteryClearCycle must be a positive integer of minutes here; zero or non-numeric
			// text throws. E.g. minute 47 with cycle "15" gives "s 2/15 * ? * *".
			cron = calendar.get(Calendar.SECOND)+" "+calendar.get(Calendar.MINUTE)%Integer.parseInt(lotteryClearCycle)+"/"+lotteryClearCycle+" * ? * *";
		} else if ("T".equals(lotteryClearType)) {
			// Daily at the time of day taken from dateTime; any other type leaves cron as "".
			cron = calendar.get(Calendar.SECOND)+" "+calendar.get(Calendar.MINUTE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" ? * *";
		}
		return cron;
	}
	
}
