/*
 * Checks PrintTable's text layout for a titled table of three 6-wide columns aligned left, center
 * and right: which parts each PrintStyle prints, how a row with missing cells is padded, and when
 * rows are indented with a tab.
 */
package com.selbetra.util.print;

import static org.junit.Assert.*;

import com.selbetra.util.print.PrintTable.Align;
import com.selbetra.util.print.PrintTable.Cell;
import com.selbetra.util.print.PrintTable.PrintStyle;
import com.selbetra.util.print.PrintTable.Row;

import org.junit.Test;

public class PrintTableTest {

	private static PrintTable table(int width) {
		PrintTable table = new PrintTable("T", width);
		table.addColumn("L", 6, Align.Left);
		table.addColumn("C", 6, Align.Center);
		table.addColumn("R", 6, Align.Right);
		table.addRow(new Row(new Cell[] { new Cell("L", "a"), new Cell("C", "b"), new Cell("R", 1) }));
		return table;
	}

	@Test
	public void stylesAndAlignment() {
		PrintTable table = table(20);
		// Frame lines take the full width of 20, two corner signs around 18 dashes with the title
		// set into them; the column titles and rows are 18 characters long.
		String top = "+" + "------- T --------" + "+\n";
		String titles = "[L]    [C]     [R]\n";
		String row = "a       b        1\n";
		String end = "+------------------+\n\n";
		// All prints the top frame, column titles, rows and an end frame followed by a blank line;
		// each other style drops some of these parts.
		assertEquals(top + titles + row + end, table.getPrintString(PrintStyle.All));
		assertEquals(titles + row + end, table.getPrintString(PrintStyle.NoTableStart));
		assertEquals(top + titles + row, table.getPrintString(PrintStyle.NoTableEnd));
		assertEquals(top + row + end, table.getPrintString(PrintStyle.NoColumnTitle));
		assertEquals(top + row, table.getPrintString(PrintStyle.WithTableStart));
		assertEquals(titles + row, table.getPrintString(PrintStyle.WithColumnTitle));
		assertEquals(row, table.getPrintString(PrintStyle.OnlyCellValue));
		table.clearRows();
		Row partial = new Row();
		partial.addCellValue("C", "z");
		table.addRow(partial);
		// A row with only the C cell leaves the other columns as spaces, so the line keeps its
		// full 18 characters.
		assertEquals("        z         \n", table.getPrintString(PrintStyle.OnlyCellValue));
	}

	/**
	 * Rows are 18 wide: width 26 leaves 8 spare and gives no indent, width 27 leaves 9 and gives a
	 * leading tab.
	 */
	@Test
	public void indentOnlyWithMoreThanEightSpare() {
		assertEquals("a       b        1\n", table(26).getPrintString(PrintStyle.OnlyCellValue));
		assertEquals("\ta       b        1\n", table(27).getPrintString(PrintStyle.OnlyCellValue));
	}
}
