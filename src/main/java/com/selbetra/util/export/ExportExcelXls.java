/*
 * Supplies the HSSF workbook, anchors and rich text that AbstractExcel's sheet-writing methods
 * build on, along with the .xls suffix and its content type.
 */
package com.selbetra.util.export;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Workbook;

public class ExportExcelXls extends AbstractExcel {

	private String CONTENTTYPE = "application/vnd.ms-excel";

	private Workbook workbook = null;

	/**
	 * Built on the first call and reused after that, so every sheet written through one instance
	 * lands in the same workbook.
	 */
	public Workbook getWorkBook() {
		if (workbook == null) {
			workbook = new HSSFWorkbook();
		}
		return workbook;
	}

	protected ClientAnchor getClientAnchor(int dx1, int dy1, int dx2, int dy2, short col1, int row1, short col2, int row2) {
		return new HSSFClientAnchor(dx1, dy1, dx2, dy2, col1, row1, col2, row2);
	}

	protected RichTextString getRichTextString(String string) {
		return new HSSFRichTextString(string);
	}

	@Override
	public String getSuffix() {
		return EXCEL_SUFFIX_XLS;
	}

	@Override
	public String getContentType() {
		return CONTENTTYPE;
	}

	
}
