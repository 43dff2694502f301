/*
 * Lays out a list of beans as one styled Excel sheet and writes the workbook to a stream.
 * writeSheetData turns the beans into a header and row table through ExportProperties and creates
 * a sheet in the subclass's workbook. initExcelSheet then writes the title and header rows and
 * returns the first data row, writeExcelSheetData fills the data rows from there, and column
 * widths are set last. The whole grid is shifted by rowIndex and colIndex, and the columns to the
 * left of colIndex are created as empty cells. Calls return this, so several sheets can go into
 * one workbook before write sends it out.
 */
package com.selbetra.util.export;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public abstract class AbstractExcel extends AbstractExport{
	
	public static final String EXCEL_SUFFIX_XLS = ".xls";
	
	public static final String EXCEL_SUFFIX_XLSX = ".xlsx";

	ExportProperties exportProperties = new ExportProperties();

	protected abstract Workbook getWorkBook();

	protected abstract ClientAnchor getClientAnchor(int dx1, int dy1, int dx2, int dy2, short col1, int row1, short col2, int row2);

	protected abstract RichTextString getRichTextString(String string);

	public AbstractExcel writeSheetData(String title, String sheetName, int rowIndex, int colIndex, List<?> beanList, ExportProperties exportProperties) {
		ExportProperties.Table table = exportProperties.convertToTable(beanList, exportProperties);
		// Negative offsets are clamped to 0 so createRow and createCell never get a negative
		// index.
		rowIndex = rowIndex < 0 ? 0 : rowIndex;
		colIndex = colIndex < 0 ? 0 : colIndex;
		Workbook wb = getWorkBook();
		Sheet sheet = wb.createSheet(sheetName);
		rowIndex = initExcelSheet(title, rowIndex, colIndex, sheet, table);
		writeExcelSheetData(sheet, rowIndex, colIndex, table);
		// Only columns from colIndex on get a width; POI counts widths in 1/256 of a character, so
		// a property width of 20 gives 5120.
		int len = colIndex + exportProperties.getProperties().size();
		for (int i = 0; i < len; i++) {
			if (i > colIndex - 1) {
				ExportProperties.ExportProperty prop = exportProperties.getProperties().get(i - colIndex);
				sheet.setColumnWidth(i, 256 * prop.getWidth());
			}
		}
		return this;
	}

	public AbstractExcel writeSheetData(String title, String sheetName, List<?> beanList, ExportProperties exportProperties) {
		return writeSheetData(title, sheetName, 0, 0, beanList, exportProperties);
	}

	public AbstractExcel exportToExcel(OutputStream os, String title, String sheetName, List<?> beanList, ExportProperties exportProperties) throws Exception {
		return exportToExcel(os, title, sheetName, 0, 0, beanList, exportProperties);
	}

	/**
	 * Writes the sheet and then the whole workbook to os, which write closes, so one stream takes
	 * one export.
	 */
	public AbstractExcel exportToExcel(OutputStream os, String title, String sheetName, int rowIndex, int colIndex, List<?> beanList, ExportProperties exportProperties) throws Exception {
		writeSheetData(title, sheetName, rowIndex, colIndex, beanList, exportProperties);
		write(os);
		return this ;
	}

	public void write(OutputStream out) {
		try {
			// The OutputStream is always closed, even if writing fails; a failed write is rethrown.
			getWorkBook().write(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				// A failed close is only printed, not rethrown.
				e.printStackTrace();
			}
		}
	}

	private void writeExcelSheetData(Sheet sheet, int rowIndex, int colIndex, ExportProperties.Table table) {
		Workbook workbook = sheet.getWorkbook();
		Row row;
		Cell cell;
		CellStyle style = workbook.createCellStyle();
		style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setBorderBottom(CellStyle.BORDER_THIN);
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setBorderTop(CellStyle.BORDER_THIN);

		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);

		Font font = workbook.createFont();
		font.setFontHeightInPoints((short) 8);
		style.setFont(font);

		cell = null;
		row = null;
		ExportProperties.ExportProperty exportProperty = null;
		// One style per column is made on that column's first cell and reused on later rows, so
		// the number of styles grows with columns, not cells; each copies the base style and adds
		// the column's alignment.
		Map<Integer, CellStyle> cellStyleMap = new HashMap<Integer, CellStyle>();
		for (int i = 0; i < table.getRows().size(); i++) {
			ExportProperties.Row dataRow = table.getRows().get(i);
			row = sheet.createRow(rowIndex++);
			int len = colIndex + table.getHeaders().size();
			for (int j = 0; j < len; j++) {
				cell = row.createCell(j);
				if (j > colIndex - 1) {
					exportProperty = table.getHeaders().get(j - colIndex);
					CellStyle cellStyle = cellStyleMap.get(j);
					if (cellStyle == null) {
						cellStyle = workbook.createCellStyle();
						cellStyle.cloneStyleFrom(style);
						cellStyle.setAlignment(exportProperty.getAlign());
						cellStyleMap.put(j, cellStyle);
					}
					cell.setCellStyle(cellStyle);
					// Concatenating with an empty string writes every value as text, and a missing
					// or null value as the text null.
					cell.setCellValue(dataRow.getCellsValues().get(exportProperty.getName()) + "");
				}
			}
		}
	}

	/**
	 * With rowIndex 0 and a title, the title fills row 0, the headers row 1, and 2 is returned as
	 * the first data row; with a blank title row 0 stays empty but the headers still go to row 1.
	 */
	private int initExcelSheet(String title, int rowIndex, int colIndex, Sheet sheet, ExportProperties.Table table) {
		sheet.setFitToPage(true);
		sheet.setHorizontallyCenter(true);
		PrintSetup printSetup = sheet.getPrintSetup();
		printSetup.setLandscape(true);
		sheet.setAutobreaks(true);
		printSetup.setFitHeight((short) 1);
		printSetup.setFitWidth((short) 1);

		Workbook wb = sheet.getWorkbook();
		Font headerFont = wb.createFont();
		headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

		CellStyle headerStyle = wb.createCellStyle();
		// 标题边框
		headerStyle.setBorderRight(CellStyle.BORDER_THIN);
		headerStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		headerStyle.setBorderBottom(CellStyle.BORDER_THIN);
		headerStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		headerStyle.setBorderLeft(CellStyle.BORDER_THIN);
		headerStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		headerStyle.setBorderTop(CellStyle.BORDER_THIN);
		headerStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
		headerStyle.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex());
		headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		headerStyle.setFont(headerFont);
		int headers = table.getHeaders().size();
		int len = colIndex + headers;

		Cell cell = null;
		Row row = null;

		if (!StringUtils.isBlank(title)) {
			row = sheet.createRow(rowIndex);
			// Height is in twentieths of a point: 20 * 30 = 600, a 30-point title row.
			row.setHeight((short) (20 * 30));

			CellStyle titleStyle = wb.createCellStyle();
			titleStyle.cloneStyleFrom(headerStyle);
			// 设置为白色
			titleStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
			titleStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

			for (int i = 0; i < len; i++) {
				cell = row.createCell(i);
				if (i > colIndex - 1) {
					cell.setCellStyle(titleStyle);
				}
			}

			row.getCell(colIndex).setCellValue(title);
			// With colIndex 1 and three headers the title spans columns 1 to 3, the same columns
			// the headers and data use.
			sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, colIndex, colIndex + headers - 1));
		}

		rowIndex++;
		row = sheet.createRow(rowIndex);
		row.setHeightInPoints(12.75f);
		for (int i = 0; i < len; i++) {
			cell = row.createCell(i);
			if (i > colIndex - 1) {
				cell.setCellValue(table.getHeaders().get(i - colIndex).getDisplayName());
				cell.setCellStyle(headerStyle);
			}
		}

		// 冻结
		rowIndex++;
		// Freezes every row above the first data row, title and header included, and no columns.
		sheet.createFreezePane(0, rowIndex);
		return rowIndex;
	}

}
