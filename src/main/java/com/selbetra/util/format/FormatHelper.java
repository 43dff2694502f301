/*
 * Holds one shared registry of the built-in formats, created lazily on the first getInstance call
 * and keyed by each format's getName. Six implementations are registered through their no-argument
 * constructors. Lookups go by registered name or by exact class, and the format methods delegate
 * to the instance found.
 */
package com.selbetra.util.format;

import java.util.HashMap;
import java.util.Map;

public class FormatHelper {
	
	private static FormatHelper inst = null;
	private Map<String, Format> map;
	
	public static synchronized FormatHelper getInstance(){
		if(inst == null) {
			inst = new FormatHelper();
			inst.init(); // 初始化
		}
		return inst;
	}
	
	private FormatHelper(){ }
	private void init(){
		map = new HashMap<String, Format>();
		registerFormatType(DateFormat.class);
		registerFormatType(DateTimeFormat.class);
		registerFormatType(MoneyFormat.class);
		registerFormatType(DecimalFormat.class);
		registerFormatType(PercentFormat.class);
		registerFormatType(StringFormat.class);
	}
	
	private void registerFormatType(Class<? extends Format> clazz){
		try {
			Format format = clazz.newInstance();
			map.put(format.getName(), format);
		} catch (Exception e) {
			// A format that cannot be instantiated makes the first getInstance call throw
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 取得注册了的Format
	 * @param name
	 * @return
	 */
	public Format getFormat(String name){
		if(map.containsKey(name)) return map.get(name);
		return null;
	}
	
	/** 
	 * 取得注册的Format
	 * @param clazz
	 * @return
	 */
	public Format getFormat(Class<? extends Format> clazz){
		for (Format format : map.values()) {
			if (format.getClass().equals(clazz)) return format;
		}
		return null;
	}
	
	/**
	 * 用注册的Format标识或取被格式化后的对象
	 * @param name  注册名，FormatType常量可作为FormatType的注册名：系统内置注册名
	 * @param obj  被格式化对象
	 * @param maxLength 被格式化后的对象的最大长度
	 */
	public String format(String name,Object obj,int maxLength){
		// An unregistered name, such as the i18n constant, makes getFormat return null and this
		// call throw NullPointerException.
		return getFormat(name).foramt(obj, maxLength);
	}
	
	public String format(Class<? extends Format> clazz,Object obj,int maxLength){
		return getFormat(clazz).foramt(obj, maxLength);
	}

}
