package com.selbetra.util.format;

public class StringFormat implements Format{

	@Override
	public String foramt(Object obj, int maxLength) {
		// Always returns null, whatever the input.
		return null;
	}

	@Override
	public String getName() {
		return FormatType.string.name();
	}

}
