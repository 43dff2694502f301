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
				os.write(ExportManager.strToBytes("\"" + String.valueOf(title.getDisplayName()).replace("\"", "\"\"") + "\""));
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
				os.write(ExportManager.strToBytes("\"" + String.valueOf(cellsValues.get(header.getName())).replace("\"", "\"\"") + "\""));
				idx++;
			}
			os.write(ExportManager.strToBytes("\n"));
		}
		return this;
	}

}
