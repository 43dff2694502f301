package com.selbetra.util.format;

import java.text.NumberFormat;

import org.apache.commons.lang.math.NumberUtils;

public class MoneyFormat implements Format{

	@Override
	public String foramt(Object obj, int maxLength) {
		// Only values whose text parses as a number are formatted; null gives null.
		if(obj != null && NumberUtils.isNumber(obj.toString())){
			// TODO 根据语言/地区取得相应的格式
			NumberFormat format = java.text.DecimalFormat.getCurrencyInstance();
			// This limit is overwritten on the next line, so the result always has at most two
			// fraction digits.
			format.setMaximumFractionDigits(maxLength);
			format.setMaximumFractionDigits(2);
			return format.format(NumberUtils.createBigDecimal(obj.toString()));
		}
		return obj == null ? null : obj.toString();
	}

	@Override
	public String getName() {
		return FormatType.money.name();
	}

}
