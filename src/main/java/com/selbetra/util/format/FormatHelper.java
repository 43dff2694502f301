package com.selbetra.util.format;

import java.util.HashMap;
import java.util.Map;

public class FormatHelper {
	
	private static FormatHelper inst = null;
	private Map<String, Format> map;
	
	public static synchronized FormatHelper getInstance(){
		// init() runs on every call, not just the first, so the map is replaced with a new empty
		// one each time.
		if(inst == null) inst = new FormatHelper();
		inst.init(); // 初始化
		return inst;
	}
	
	private FormatHelper(){ }
	private void init(){
		registerFormatType(DateFormat.class);
		map = new HashMap<String, Format>();
		System.out.println("INIT__________________");
	}
	
	private void registerFormatType(Class<? extends Format> clazz){
		
	}
	
	/**
	 * 取得注册了的Format
	 * @param name
	 * @return
	 */
	public Format getFormat(String name){
		// The map is never filled, so this returns null for any name and the format(String, ...)
		// overload then throws NullPointerException.
		if(map.containsKey(name)) return map.get(name);
		return null;
	}
	
	/** 
	 * 取得注册的Format
	 * @param clazz
	 * @return
	 */
	public Format getFormat(Class<? extends Format> clazz){
		// Always returns null, so format(Class, ...) always throws NullPointerException.
		return null;
	}
	
	/**
	 * 用注册的Format标识或取被格式化后的对象
	 * @param name  注册名，FormatType常量可作为FormatType的注册名：系统内置注册名
	 * @param obj  被格式化对象
	 * @param maxLength 被格式化后的对象的最大长度
	 */
	public String format(String name,Object obj,int maxLength){
		return getFormat(name).foramt(obj, maxLength);
	}
	
	public String format(Class<? extends Format> clazz,Object obj,int maxLength){
		return getFormat(clazz).foramt(obj, maxLength);
	}

}
