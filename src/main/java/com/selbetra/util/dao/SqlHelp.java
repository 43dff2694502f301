package com.selbetra.util.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助方法
 */
public class SqlHelp {
	
	/**
	 * 把一串数组转换成为'val1','val2'
	 */
	public static String convetString(Object[] array){

		// Builds a quoted, comma-separated list for an SQL IN clause, e.g. {a, O'b} gives
		// 'a','O''b'.
		StringBuffer s = new StringBuffer();
		
		//将数组"{a, b, c }"合并为'a','b','c' 字符串,以便在 in 中 使用.
		for(Object i : array){
			s.append(","); //开头
			s.append("'"); //标识字符
			s.append(String.valueOf(i).replace("'", "''")); //单引号转义
			s.append("'"); //结束
		}
		
		// Deleting index 0 is harmless on an empty array, giving an empty string; a null array
		// throws.
		return s.replace(0, 1, "").toString(); //去掉最前面的逗号
	}

	
	public static List<String> convetList(Object[] array){

		List<String> list = new ArrayList<String>();
		for(Object i : array){
			// Null elements become the text "null".
			list.add(String.valueOf(i));
		}
		return list;
	}
	
}
