package com.selbetra.util.format;

/**
 * Each constant's name() is the registration name returned by the matching Format's getName().
 */
public enum FormatType {
	/**
	 * 日期格式化
	 */
	date,
	/**
	 * 日期时期格式化
	 */
	dateTime,
	/**
	 * 货币/币种格式化
	 */
	i18n,
	/**
	 * 金额格式化
	 */
	money,
	/**
	 * 小数格式化
	 */
	decimal,
	/**
	 * 百分比格式化
	 */
	percent,
	
	/**
	 * 字符串格式化
	 */
	string,
}
