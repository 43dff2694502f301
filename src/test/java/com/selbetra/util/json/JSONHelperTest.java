/*
 * Exercises JSONHelper's conversions between maps, JSON text, NameValuePair arrays and lists, its
 * bean serialization with and without pretty printing, and its length test for big numbers.
 */
package com.selbetra.util.json;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class JSONHelperTest {

	public static class Person {
		public String getName() { return "Ann"; }
		public int getAge() { return 7; }
	}

	@Test
	public void mapToJsonAndBack() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("a", "1");
		Map<String, Object> inner = new HashMap<String, Object>();
		inner.put("x", 2);
		map.put("n", inner);
		// J2M returns string values, so the nested map comes back as its JSON text rather than as
		// a map.
		Map<String, String> back = JSONHelper.J2M(JSONHelper.M2J(map));
		assertEquals("1", back.get("a"));
		assertEquals("{\"x\":2}", back.get("n"));
	}

	@Test
	public void nameValuePairsBothWays() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("k1", "v1");
		map.put("k2", "v2");
		NameValuePair[] pairs = JSONHelper.M2A(map);
		assertEquals(2, pairs.length);
		assertEquals(map, JSONHelper.A2M(pairs));
		List<NameValuePair> list = new JSONHelper().M2AList(map);
		// contains depends on NameValuePair equality by name and value, not on identity.
		assertTrue(list.contains(new NameValuePair("k1", "v1")));
	}

	@Test
	public void beanToJsonAndBigNumber() {
		// Compact output is expected with keys in alphabetical order, age before name, although
		// the getters are declared the other way round.
		assertEquals("{\"age\":7,\"name\":\"Ann\"}", JSONHelper.toJSONString(new Person(), false));
		assertTrue(JSONHelper.toJSONString(new Person(), true).contains("\n"));
		JSONHelper helper = new JSONHelper();
		// The boundary is 500 characters: 499 is not a big number, 500 is.
		assertFalse(helper.isBigNumber(StringUtils.repeat("a", 499)));
		assertTrue(helper.isBigNumber(StringUtils.repeat("a", 500)));
	}
}
