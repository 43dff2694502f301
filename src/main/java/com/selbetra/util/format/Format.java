package com.selbetra.util.format;

public interface Format {
	/**
	 * 格式化对象，<br>obj：为被格式化的对象
	 * @param obj
	 * @param maxLength 格式化后的对象的字符串长度
	 * @return 被格式化后的字符串
	 * 
	 */
	public String foramt(Object obj,int maxLength);
	/**
	 * 格式化注册名
	 * @return
	 */
	public String getName();
	
}
