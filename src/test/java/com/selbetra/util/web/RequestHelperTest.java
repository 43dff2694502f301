/*
 * Checks RequestHelper's typed readers of request parameters against a mock request, including
 * their fallbacks for missing, empty and unparsable values. It also checks the date reader, which
 * falls back to today shifted by a number of days.
 */
package com.selbetra.util.web;

import static org.junit.Assert.*;

import com.selbetra.util.date.DateHelper;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class RequestHelperTest {

	/**
	 * Compares dates by day only, so the time of day plays no role.
	 */
	private static String day(Date date) {
		return DateHelper.getDateFormat(date, "yyyy-MM-dd");
	}

	@Test
	public void getters() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("10.1.2.3");
		request.addParameter("s", "text");
		request.addParameter("list", "a,b,");
		request.addParameter("arr", new String[] { "x", "y" });
		request.addParameter("n", "42");
		request.addParameter("bad", "4x");
		request.addParameter("b", "TRUE");
		request.addParameter("empty", "");

		assertEquals("10.1.2.3", RequestHelper.getUserIP(request));
		// populate keeps the first value of a multi-valued parameter.
		assertEquals("x", RequestHelper.populate(request).get("arr"));
		assertEquals("text", RequestHelper.getStringValue(request, "s"));
		// The trailing comma yields no empty item, and a missing parameter gives an empty list,
		// not null.
		assertEquals(Arrays.asList("a", "b"), RequestHelper.getStringList(request, "list"));
		assertTrue(RequestHelper.getStringList(request, "none").isEmpty());
		assertArrayEquals(new String[] { "x", "y" }, RequestHelper.getStringArray(request, "arr"));
		assertEquals(42L, RequestHelper.getLongValue(request, "n"));
		// An unparsable number gives 0, or the given default when there is one, just as a missing
		// parameter does.
		assertEquals(0L, RequestHelper.getLongValue(request, "bad"));
		assertEquals(7L, RequestHelper.getLongValue(request, "none", 7L));
		assertEquals(42, RequestHelper.getIntValue(request, "n"));
		assertEquals(5, RequestHelper.getIntValue(request, "bad", 5));
		// TRUE in capitals reads as true.
		assertTrue(RequestHelper.getBoolValue(request, "b"));
		assertFalse(RequestHelper.getBoolValue(request, "none"));
		assertTrue(RequestHelper.getBoolValue(request, "none", true));
		// An empty value counts as present, so it gives false rather than the default.
		assertFalse(RequestHelper.getBoolValue(request, "empty", true));
	}

	@Test
	public void getDate() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("d", "2024-02-29");
		request.addParameter("bad", "29/02/2024");
		// 2024-02-29 is a valid leap day in the yyyy-MM-dd pattern.
		assertEquals("2024-02-29", day(RequestHelper.getDate(request, "d", 3)));
		// An unparsable or missing date falls back to today shifted by the given number of days; a
		// null shift gives null.
		assertEquals(day(DateHelper.shiftDay(new Date(), 3)), day(RequestHelper.getDate(request, "bad", 3)));
		assertEquals(day(DateHelper.shiftDay(new Date(), -1)), day(RequestHelper.getDate(request, "none", -1)));
		assertNull(RequestHelper.getDate(request, "none", null));
	}
}
