/*
 * Drives ExportManager and the exporters it returns into byte buffers for Excel, CSV, Word and PDF
 * output. It reads the results back with POI, by string comparison, or with the lowagie PDF text
 * extractor. The sheet and CSV cases share one three-column property list and two sample rows, so
 * the same trimming, date formatting and empty-cell rules are checked in each format.
 */
package com.selbetra.util.export;

import static org.junit.Assert.*;

import com.selbetra.util.export.converter.DateConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ExportManagerTest {

	/**
	 * A bean read through its getters; it has no getMissing, and the "missing" column relies on
	 * that.
	 */
	public static class Item {
		private String name;
		private Date created;

		public Item(String name, Date created) {
			this.name = name;
			this.created = created;
		}

		public String getName() {
			return name;
		}

		public Date getCreated() {
			return created;
		}
	}

	private static final Date DAY = new Date(1704441600000L); // 2024-01-05 08:00 UTC

	/**
	 * The second name has a trailing space that the exports trim, and a null date that becomes an
	 * empty cell.
	 */
	private static final List<Item> ITEMS = Arrays.asList(new Item("apple", DAY), new Item("pear ", null));

	/**
	 * The columns in order: name with width 20, created shown as a four-digit year, and missing,
	 * which matches no property and renders empty in every case below.
	 */
	private static ExportProperties properties() {
		return new ExportProperties().addProperty("name", "Name", 20)
				.addProperty("created", "Created", 12, new DateConverter("yyyy"))
				.addProperty("missing", "Missing", 8);
	}

	/**
	 * Throws NullPointerException if the row or the cell was never created.
	 */
	private static String cell(Sheet sheet, int row, int col) {
		return sheet.getRow(row).getCell(col).getStringCellValue();
	}

	@Test
	public void excelThroughTheManagerAndDirectly() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The numbers are the start row 1 and the start column 2, as the positions below show: the
		// title is at (1,2), the header at (2,2) and the data from row 3.
		AbstractExcel excel = ExportManager.getInstance().writeSheetData("Fruits", "sheet1", 1, 2, ITEMS, properties());
		assertEquals(".xls", excel.getSuffix());
		excel.write(os);
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(os.toByteArray())).getSheet("sheet1");
		assertEquals("Fruits", cell(sheet, 1, 2));
		assertEquals("Name", cell(sheet, 2, 2));
		assertEquals("Missing", cell(sheet, 2, 4));
		assertEquals("apple", cell(sheet, 3, 2));
		assertEquals("2024", cell(sheet, 3, 3));
		// A column with no matching property still gets a cell, holding an empty string.
		assertEquals("", cell(sheet, 3, 4));
		assertEquals("pear", cell(sheet, 4, 2));
		assertEquals("", cell(sheet, 4, 3));
		// Even column 1, left of the start column, holds an empty string cell on a data row.
		assertEquals("", cell(sheet, 4, 1));
		// POI column widths count 1/256 of a character, so width 20 becomes 5120.
		assertEquals(256 * 20, sheet.getColumnWidth(2));
		assertEquals(1, sheet.getNumMergedRegions());

		os = new ByteArrayOutputStream();
		// With a null title and start row -1, the test expects row 0 to be absent, the header on
		// row 1 and the data from row 2, all from column 0.
		new ExportExcelXls().exportToExcel(os, null, "s", -1, 0, ITEMS, properties());
		sheet = new HSSFWorkbook(new ByteArrayInputStream(os.toByteArray())).getSheet("s");
		assertNull(sheet.getRow(0));
		assertEquals("Name", cell(sheet, 1, 0));
		assertEquals("apple", cell(sheet, 2, 0));
	}

	@Test
	public void csvOfBeansAndMaps() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ExportManager.getInstance().exportToCSV(os, ITEMS, true, properties());
		// Every field is double-quoted and each line ends in \n; the true flag adds the header
		// line.
		assertEquals("\"Name\",\"Created\",\"Missing\"\n\"apple\",\"2024\",\"\"\n\"pear\",\"\",\"\"\n", os.toString("UTF-8"));

		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", "张三");
		row.put("created", DAY);
		os = new ByteArrayOutputStream();
		// Map rows are read by key just as bean properties are; with the flag false only the data
		// line is written, in UTF-8, and the CSV exporter reports the .xls suffix.
		AbstractExport export = ExportManager.getInstance().exportToCSV(os, Arrays.asList(row), false, properties());
		assertEquals("\"张三\",\"2024\",\"\"\n", os.toString("UTF-8"));
		assertEquals(".xls", export.getSuffix());
	}

	@Test
	public void wordFromTemplate() throws Exception {
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		model.put("name", "Q1");
		model.put("items", Arrays.asList("one", "two"));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		AbstractExport export = ExportManager.getInstance().exportWord(os, "export/word.vm", model);
		// The template export/word.vm from the classpath is rendered with the model into HTML,
		// which is then labelled as a .doc with the msword content type.
		assertEquals("<html><body><p>Report for Q1</p><p>one</p><p>two</p></body></html>\n", os.toString("UTF-8"));
		assertEquals(".doc", export.getSuffix());
		assertEquals("application/msword", export.getContentType());
	}

	@Test
	public void pdfFromTemplate() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("name", "INV-7");
		model.put("items", Arrays.asList("alpha", "beta"));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		AbstractExport export = ExportManager.getInstance().exportPdf(os, "export/pdf.vm", model);
		assertEquals("application/pdf", export.getContentType());
		assertEquals(".pdf", export.getSuffix());
		PdfReader reader = new PdfReader(os.toByteArray());
		// Runs of whitespace are collapsed so the checks do not depend on how the extractor splits
		// lines.
		String text = new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
		assertTrue(text, text.contains("Invoice INV-7"));
		assertTrue(text, text.contains("Line alpha"));
		assertTrue(text, text.contains("Line beta"));
	}
}
