/*
 * Formats any value as its toString text, abbreviated with an ellipsis to maxLength characters.
 */
package com.selbetra.util.format;

public class StringFormat implements Format{

	@Override
	public String foramt(Object obj, int maxLength) {
		return FormatUtils.formatString(obj, maxLength, null);
	}

	@Override
	public String getName() {
		return FormatType.string.name();
	}

}
