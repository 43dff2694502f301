/*
 * A lazily built singleton whose methods each create a new exporter, so calls share no workbook or
 * stream state. Excel goes through ExportExcelXls, CSV through ExportCSV, and Word and PDF through
 * ExportWord and ExportPdf. strToBytes is the shared UTF-8 encoder that the CSV writer uses.
 */
package com.selbetra.util.export;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class ExportManager {

	public static final String CHARSET_NAME = "utf-8";

	private static ExportManager inst = null;

	private ExportManager() {
	}

	/**
	 * Synchronized so two threads calling first at the same moment cannot build two instances.
	 */
	public synchronized static ExportManager getInstance() {
		if (inst == null) {
			inst = new ExportManager();
		}
		return inst;
	}

	/**
	 * Null input returns null; UTF-8 is a charset every JVM must support, so the catch does not
	 * run in practice.
	 */
	public static byte[] strToBytes(String propertyValue) {
		if (propertyValue != null) {
			try {
				return propertyValue.getBytes(CHARSET_NAME);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Only fills a sheet in a new workbook; the caller must call write on the result to get any
	 * bytes out.
	 */
	public AbstractExcel writeSheetData(String title, String sheetName, int rowIndex, int colIndex, List<?> beanList, ExportProperties exportProperties) {
		return new ExportExcelXls().writeSheetData(title, sheetName, rowIndex, colIndex, beanList, exportProperties);
	}

	protected AbstractExcel exportToExcelXls(OutputStream os, String title, String sheetName, int rowIndex, int colIndex, List<?> beanList, ExportProperties exportProperties) throws Exception {
		return new ExportExcelXls().exportToExcel(os, title, sheetName, rowIndex, colIndex, beanList, exportProperties);
	}

	protected AbstractExcel exportToExcelXls(OutputStream os, String title, String sheetName, List<?> beanList, ExportProperties exportProperties) throws Exception {
		return new ExportExcelXls().exportToExcel(os, title, sheetName, 0, 0, beanList, exportProperties);
	}

	public AbstractExport exportToCSV(OutputStream os, List<?> beanList, boolean writeHeader, ExportProperties exportProperties) throws Exception {
		return new ExportCSV().exportToCSV(os, beanList, writeHeader, exportProperties);
	}

	public AbstractExport exportWord(OutputStream os, String vmFileName, Map<String, Object> map) throws IOException {
		return new ExportWord().generateWord(vmFileName, os, map);
	}
	
	public AbstractExport exportPdf(OutputStream os, String vmFileName, Map<String, Object> map) throws Exception{
		return new ExportPdf().generatePdf(vmFileName, os, map);
	}
}
