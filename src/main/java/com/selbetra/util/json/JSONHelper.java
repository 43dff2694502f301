/*
 * Converts between Map, JSON text and commons-httpclient NameValuePair collections, with
 * json-lib's JSONObject doing all JSON parsing and printing; each method is a stateless one-step
 * conversion.
 */
package com.selbetra.util.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class JSONHelper {
	
	public static String M2J(Map<?,?> map){
		return JSONObject.fromObject(map).toString();
	}
	
	/**
	 * Parses a JSON object and copies each top-level key, reading every value with getString so
	 * the result holds only strings, whatever type the JSON value had.
	 */
	public static Map<String, String> J2M(String json) throws JSONException {
		final JSONObject jsonObj = JSONObject.fromObject(json);
		final HashMap<String, String> result = new HashMap<String, String>();
		
		for(final Iterator iterator = jsonObj.keys();iterator.hasNext();) {
			final String key = (String)iterator.next();
			result.put(key, jsonObj.getString(key));
		}
		return result;
	}
	
	/**
	 * A later pair with the same name replaces an earlier one in the map, and the map keeps no
	 * order of the pairs.
	 */
	public static Map<String, String> A2M(NameValuePair[] attr) {
		Map<String, String> nvMap = new HashMap<String, String>();
		for (NameValuePair nv : attr) {
			nvMap.put(nv.getName(), nv.getValue());
		}
		return nvMap;
	}
	
	/**
	 * The array's order follows the map's entry iteration, so a HashMap gives no fixed order of
	 * pairs.
	 */
	public static NameValuePair[] M2A(Map<String, String> nvMap){
		List<NameValuePair> nvList = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> nv : nvMap.entrySet()) {
			nvList.add(new NameValuePair(nv.getKey(), nv.getValue()));
		}
		return nvList.toArray(new NameValuePair[nvList.size()]);
	}
	
	public List<NameValuePair> M2AList(Map<String, String> nvMap){
		List<NameValuePair> nvList = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> nv : nvMap.entrySet()) {
			nvList.add(new NameValuePair(nv.getKey(), nv.getValue()));
		}
		return nvList;
	}
	/**
	 * 把一个java对象转成json格式的字符串
	 * 
	 * @param object
	 *            java对象
	 * @param format
	 *            是否格式化显示
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String toJSONString(Object object, boolean format) {
		// Any conversion failure is printed to stderr and turns into a null result; with format
		// set, the JSON is indented by four spaces per level.
		try {
			JSONObject jsonObj = JSONObject.fromObject(object);
			if (format) {
				return jsonObj.toString(4);
			} else {
				return jsonObj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Measures the string's bytes in the platform default charset times eight and reports true at
	 * 4000 bits or more; for example 499 bytes give 3992 bits and false, 500 bytes give 4000 and
	 * true.
	 */
	public boolean isBigNumber(String data){
		byte[] bytes = data.getBytes();
		int length = bytes.length;
		int bits = length * 8;
		if (bits < 4000) {
			return false;
		}else{
			return true;
		}
	}
}
