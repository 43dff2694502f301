package com.selbetra.util.export;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class ExportCSV extends ExportExcelXls{
	
	public AbstractExport exportToCSV(OutputStream os, List<?> beanList, boolean writeHeader, ExportProperties exportProperties) throws Exception {
		ExportProperties.Table table = exportProperties.convertToTable(beanList, exportProperties);

		if (writeHeader) {
			int idx = 0;
			for (ExportProperties.ExportProperty title : table.getHeaders()) {
				if (idx != 0) {
					// Every value is wrapped in quotes, and a quote inside a value is doubled.
					os.write(ExportManager.strToBytes(","));
				}
				os.write(ExportManager.strToBytes(quote(title.getDisplayName())));
				idx++;
			}
			os.write(ExportManager.strToBytes("\n"));
		}

		Map<String, Object> cellsValues = null;
		for (ExportProperties.Row row : table.getRows()) {
			int idx = 0;
			cellsValues = row.getCellsValues();
			for (ExportProperties.ExportProperty header : table.getHeaders()) {
				if (idx != 0) {
					os.write(ExportManager.strToBytes(","));
				}
				// A missing value is written as "null" in quotes.
				os.write(ExportManager.strToBytes(quote(cellsValues.get(header.getName()))));
				idx++;
			}
			os.write(ExportManager.strToBytes("\n"));
		}
		return this;
	}

	/** wraps the value's text in quotes and doubles a quote inside it; null is written as "null" */
	private static String quote(Object value) {
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

}
