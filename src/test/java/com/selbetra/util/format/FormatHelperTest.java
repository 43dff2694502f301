/*
 * Checks the FormatHelper singleton, which looks up formatters by FormatType name or by formatter
 * class and applies them with a precision or length argument. Number and money output depends on
 * the default locale, so the class pins it to US and restores the saved locale afterwards.
 */
package com.selbetra.util.format;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FormatHelperTest {

	private static Locale locale;

	/**
	 * Runs once before all tests; restore() puts the saved locale back so that other test classes
	 * are unaffected.
	 */
	@BeforeClass
	public static void useUS() {
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restore() {
		Locale.setDefault(locale);
	}

	@Test
	public void registeredFormats() {
		Date date = FormatUtils.parseDate("2024-01-05 13:04:09", "yyyy-MM-dd HH:mm:ss");
		FormatHelper helper = FormatHelper.getInstance();
		assertSame(helper, FormatHelper.getInstance());
		assertEquals("2024-01-05", helper.format(FormatType.date.name(), date, 10));
		// The date-time format puts two spaces between the date and the time.
		assertEquals("2024-01-05  13:04:09", helper.format(FormatType.dateTime.name(), date, 10));
		// String input is parsed as a number; with 0 and with 2 alike, money shows two decimals,
		// and 1234.567 rounds to 1,234.57.
		assertEquals("$1,234.57", helper.format(FormatType.money.name(), "1234.567", 0));
		assertEquals("$1,234,567.89", helper.format(FormatType.money.name(), "1234567.89", 2));
		assertEquals("1,234.57", helper.format(FormatType.decimal.name(), 1234.5678, 2));
		assertEquals("1,234,567.891", helper.format(FormatType.decimal.name(), new BigDecimal("1234567.891"), 3));
		assertEquals("25.6%", helper.format(FormatType.percent.name(), "0.256", 1));
		// For strings the number is the total length including the three dots, so 6 keeps "abc".
		assertEquals("abc...", helper.format(FormatType.string.name(), "abcdefghij", 6));
		// The i18n type has no registered formatter.
		assertNull(helper.getFormat(FormatType.i18n.name()));

		assertEquals("2024-01-05", helper.format(DateFormat.class, date, 0));
		assertEquals("1,234.6", helper.format(DecimalFormat.class, "1234.5678", 1));
		assertEquals("50%", helper.format(PercentFormat.class, 0.5, 0));
		assertSame(helper.getFormat(FormatType.money.name()), helper.getFormat(MoneyFormat.class));
	}

	@Test
	public void nonNumbersAndNull() {
		FormatHelper helper = FormatHelper.getInstance();
		// Values that are not numbers come back unchanged instead of failing, and a number given
		// to the date formatter comes back as its plain text.
		assertEquals("n/a", helper.format(DecimalFormat.class, "n/a", 2));
		assertEquals("n/a", helper.format(PercentFormat.class, "n/a", 2));
		assertEquals("n/a", helper.format(MoneyFormat.class, "n/a", 2));
		assertEquals("42", helper.format(DateFormat.class, 42, 2));
		assertEquals("short", helper.format(StringFormat.class, "short", 10));
		// null input gives null, not an empty string.
		assertNull(helper.format(StringFormat.class, null, 10));
		assertNull(helper.format(MoneyFormat.class, null, 2));
	}

	@Test
	public void chineseDatePattern() {
		// Under the China locale the date format uses Chinese unit characters, and the finally
		// block resets the locale to the class-wide US so that later tests keep their
		// expectations.
		Locale.setDefault(Locale.CHINA);
		try {
			Date date = FormatUtils.parseDate("2024-01-05", "yyyy-MM-dd");
			assertEquals("2024年01月05日", FormatHelper.getInstance().format(DateFormat.class, date, 0));
		} finally {
			Locale.setDefault(Locale.US);
		}
	}
}
