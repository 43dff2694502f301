/*
 * Formats numeric text as a percentage in the default locale, scaled by 100 with at most maxLength
 * fraction digits; e.g. "0.1234" with 1 gives "12.3%" in an English locale.
 */
package com.selbetra.util.format;

import java.text.NumberFormat;

import org.apache.commons.lang.math.NumberUtils;

public class PercentFormat implements Format{

	@Override
	public String foramt(Object obj, int maxLength) {
		if(obj != null && NumberUtils.isNumber(obj.toString())){
			NumberFormat format = NumberFormat.getPercentInstance();
			format.setMaximumFractionDigits(maxLength);
			return format.format(NumberUtils.createBigDecimal(obj.toString()));
		}
		return obj == null ? null : obj.toString();
	}

	@Override
	public String getName() {
		return FormatType.percent.name();
	}

}
