/*
 * Builds a two-item Fruit list and one ExportProperties, and passes both to the two ExportManager
 * calls so the CSV and the sheet get the same columns. It then fills a PrintTable by hand from the
 * same list. The property strings "name" and "price" match the Fruit getters getName and getPrice.
 */
package com.selbetra.example;

import com.selbetra.util.export.ExportManager;
import com.selbetra.util.export.ExportProperties;
import com.selbetra.util.print.PrintTable;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Runs without any server: two rows as CSV on the console, the same rows as example.xls, and a
 * text table.
 */
public class Example {

	public static class Fruit {
		private String name;
		private int price;

		public Fruit(String name, int price) {
			this.name = name;
			this.price = price;
		}

		public String getName() {
			return name;
		}

		public int getPrice() {
			return price;
		}
	}

	public static void main(String[] args) throws Exception {
		List<Fruit> fruits = Arrays.asList(new Fruit("apple", 3), new Fruit("pear", 5));
		// One properties object serves both exports below, so adding or removing a property here
		// changes both outputs.
		ExportProperties properties = new ExportProperties()
				.addProperty("name", "Name", 20)
				.addProperty("price", "Price", 10);

		ExportManager.getInstance().exportToCSV(System.out, fruits, true, properties);

		// The object returned by writeSheetData is written straight to example.xls, relative to
		// the current working directory.
		ExportManager.getInstance().writeSheetData("Fruits", "fruits", 0, 0, fruits, properties)
				.write(new FileOutputStream("example.xls"));
		System.out.println("wrote example.xls");

		// Columns are added before any row, and each cell below is added under the same header
		// text given to addColumn here.
		PrintTable table = new PrintTable("Fruits", 40);
		table.addColumn("Name", 20, PrintTable.Align.Left);
		table.addColumn("Price", 10, PrintTable.Align.Right);
		for (Fruit fruit : fruits) {
			PrintTable.Row row = new PrintTable.Row();
			row.addCellValue("Name", fruit.getName());
			row.addCellValue("Price", fruit.getPrice());
			table.addRow(row);
		}
		table.print(PrintTable.PrintStyle.All);
	}
}
