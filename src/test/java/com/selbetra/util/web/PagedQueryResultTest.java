/*
 * Checks PagedQueryResult's page arithmetic and how it builds its query string.
 */
package com.selbetra.util.web;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class PagedQueryResultTest {

	@Test
	public void pagesAndQueryString() {
		// Arguments are total count, page items, zero-based current page and page size: 25 items
		// at 10 a page round up to 3 pages, and page 2 is the last.
		PagedQueryResult<String> last = new PagedQueryResult<String>(25, new ArrayList<String>(), 2, 10);
		assertEquals(3, last.getTotalPages());
		assertFalse(last.hasNextPage());
		assertTrue(last.hasPrevPage());
		PagedQueryResult<String> first = new PagedQueryResult<String>(20, new ArrayList<String>(), 0, 10);
		assertEquals(2, first.getTotalPages());
		assertTrue(first.hasNextPage());
		assertFalse(first.hasPrevPage());
		// With 20 items there are 2 pages, so on page 1 there is no next page.
		first.setCurrentPage(1);
		assertFalse(first.hasNextPage());

		// With no parameters the base query string is just the question mark.
		assertEquals("?", first.getBaseQueryString());
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("q", " a b&c ");
		params.put("page", "3");
		first.addQueryParamsMap(params);
		// Values are trimmed and URL-encoded, a space becoming + and & becoming %26, and keys keep
		// insertion order.
		assertEquals("?q=a+b%26c&page=3", first.getBaseQueryString());
		first.removeQueryParam("q").addQueryParam("name", "张");
		// 张 is percent-encoded as UTF-8; the listed key page is skipped for this call only, as the
		// next assertion shows, and the new name goes after page.
		assertEquals("?name=%E5%BC%A0", first.getBaseQueryString(Arrays.asList("page")));
		assertEquals("?page=3&name=%E5%BC%A0", first.getBaseQueryString());
	}
}
