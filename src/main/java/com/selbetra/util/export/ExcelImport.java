/*
 * Compiles a case-insensitive pattern for a select ... from clause and runs find on an empty
 * string; the match branch is empty.
 */
package com.selbetra.util.export;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExcelImport {
	
	public static void main(String[] args) {
		String regex = "(select)((\\s+distinct?\\s+)?(.+))(from)";
		Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
		String text = "";
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			
		}
	}

}
