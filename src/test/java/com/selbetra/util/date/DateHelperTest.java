/*
 * Exercises DateHelper's conversions between strings, dates and calendars, day shifting, and the
 * building of cron-style schedule text from a schedule kind, a day list and a time of day.
 * Unparseable input yields null rather than an exception.
 */
package com.selbetra.util.date;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class DateHelperTest {

	@Test
	public void formatParseAndShift() {
		Date d = DateHelper.getDateFormat("2024-01-31 14:30:05", "yyyy-MM-dd HH:mm:ss");
		assertEquals("2024/01/31 14:30", DateHelper.getDateFormat(d, "yyyy/MM/dd HH:mm"));
		assertNull(DateHelper.getDateFormat("not a date", "yyyy-MM-dd"));
		assertNull(DateHelper.getCalendarFormat("x", "yyyy-MM-dd"));
		assertEquals(2024, DateHelper.getCalendarFormat("2024-01-31", "yyyy-MM-dd").get(java.util.Calendar.YEAR));
		// Normalizing with a date-only pattern drops the time fields and leaves midnight.
		assertEquals("2024-01-31 00:00:00",
				DateHelper.getDateFormat(DateHelper.normalizeDate(d, "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2024-02-01", DateHelper.getDateFormat(DateHelper.shiftDay(d, 1), "yyyy-MM-dd"));
		// Going 31 days back from 2024-01-31 crosses both a month and a year boundary.
		assertEquals("2023-12-31", DateHelper.getDateFormat(DateHelper.shiftDay(d, -31), "yyyy-MM-dd"));
		assertNull(DateHelper.shiftDay(null, 1));
	}

	@Test
	public void cronText() {
		Date d = DateHelper.getDateFormat("2024-01-31 08:47:05", "yyyy-MM-dd HH:mm:ss");
		// The fields are seconds, minutes, hours, day of month, month and day of week; "1|15"
		// becomes 1,15, and the time 8:47:05 comes from d.
		assertEquals("5 47 8 1,15 * ?", DateHelper.getSpliceTime("M", "1|15", d));
		assertEquals("5 47 8 ? * 2,6", DateHelper.getSpliceTime("W", "2|6", d));
		// For "D" the number is a minute interval; the expected start minute 2 matches 47 mod 15,
		// and day of month is '?'.
		assertEquals("5 2/15 * ? * *", DateHelper.getSpliceTime("D", "15", d));
		assertEquals("5 47 8 ? * *", DateHelper.getSpliceTime("T", null, d));
		// An unknown kind gives an empty string, not null.
		assertEquals("", DateHelper.getSpliceTime("X", null, d));
	}
}
