/*
 * Covers the static FormatUtils helpers for formatting numbers, dates and strings, and for padding
 * Chinese words to a fixed width with full-width spaces.
 */
package com.selbetra.util.format;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class FormatUtilsTest {

	@Test
	public void numbersDatesAndStrings() {
		assertEquals("1.234,5", FormatUtils.formatNumber(1234.5, "#,##0.0", Locale.GERMANY));
		assertEquals("abc", FormatUtils.formatNumber("abc", "#", null));
		assertNull(FormatUtils.formatNumber(null, "#", null));
		// 5 and 2 give at least five integer digits and two decimals, so 1234.5 becomes 01,234.50;
		// judged by these three cases, the first boolean turns grouping on and the second adds a
		// currency sign.
		assertEquals("01,234.50", FormatUtils.formatNumber(1234.5, 5, 2, null, null, true, false, null));
		// With a null locale the test expects the yuan sign, and with Locale.US the dollar sign.
		assertEquals("¥1,234.50", FormatUtils.formatNumber(1234.5, null, null, null, null, true, true, null));
		assertEquals("$1234.50", FormatUtils.formatNumber(1234.5, null, null, null, null, false, true, Locale.US));

		Date date = FormatUtils.parseDate("2024-01-05", "yyyy-MM-dd");
		assertEquals("05/01/2024", FormatUtils.formatDate(date, "dd/MM/yyyy"));
		assertEquals("05/01/2024", FormatUtils.formatDate(new Timestamp(date.getTime()), "dd/MM/yyyy"));
		// A value that is not a date is returned unchanged, while a bad string given to parseDate
		// throws.
		assertEquals("x", FormatUtils.formatDate("x", "dd/MM/yyyy"));
		assertNull(FormatUtils.formatDate(null, "dd"));
		try {
			FormatUtils.parseDate("x", "yyyy-MM-dd");
			fail();
		} catch (RuntimeException expected) {
		}
		// The length 7 includes the three trailing dots.
		assertEquals("abcd...", FormatUtils.formatString("abcdefghij", 7, null));
		assertNull(FormatUtils.formatString(null, 7, null));
	}

	@Test
	public void chineseWordsSameWidth() {
		// Padding uses full-width spaces: at width 4 one character is right-aligned, two sit at
		// both ends and three get one space in front.
		assertEquals("　　　中", FormatUtils.formatCnWordsSameWidth("中", 4));
		assertEquals("中　　文", FormatUtils.formatCnWordsSameWidth("中文", 4));
		assertEquals("　中文名", FormatUtils.formatCnWordsSameWidth("中文名", 4));
		// Text longer than the width is returned as it is.
		assertEquals("中文名称哦", FormatUtils.formatCnWordsSameWidth("中文名称哦", 4));
		assertEquals("　　　中文", FormatUtils.formatCnWordsSameWidth("中文", 5));
		// A string that contains a half-width character is returned unchanged.
		assertEquals("中a", FormatUtils.formatCnWordsSameWidth("中a", 4));
		// For width 12 the expected length is 10 characters.
		assertEquals(10, FormatUtils.formatCnWordsSameWidth("中", 12).length());
		assertEquals("", FormatUtils.formatCnWordsSameWidth("", 4));
	}
}
