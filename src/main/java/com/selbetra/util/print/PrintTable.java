/*
 * Builds a fixed-width plain-text table from columns and rows and renders it as a string or to
 * standard output. Columns carry a name, width and alignment, and their order of addition sets the
 * printing order. Rows hold cells keyed by column name, so a cell appears only under the column
 * with the same name. getPrintString walks the columns once for the header and once per row,
 * padding each value to its column width. The print style decides whether the top border, the
 * bracketed header and the bottom border are written around the rows.
 */
package com.selbetra.util.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Print table can print text-format table.
 */
public class PrintTable {

	private String name = null; // table name
	/**
	 * Total table width; it sizes both borders and decides whether rows are indented.
	 */
	private int width = 0;
	private List<Column> columns = new ArrayList<Column>();
	private List<Row> rows = new ArrayList<Row>();
	
	public static enum Align {Left, Center, Right}
	
	/**
	 * Each constant other than All turns off some of the top border, header and bottom border; a
	 * style none of the branches match, null included, behaves like All.
	 */
	public static enum PrintStyle {
		All,
		NoTableStart,					// 除首行
		NoTableEnd,						// 除末行
		NoColumnTitle,					// 除标题
		WithTableStart,					// 仅首行+内容
		WithColumnTitle,				// 仅标题+内容
		OnlyCellValue					// 仅有内容
		}
	
	/**
	 * Tables made with only a name default to a width of 80 characters.
	 */
	public PrintTable(String name) {
		this(name, 80);
	}
	
	public PrintTable(String name, int width) {
		this.name = name;
		this.width = width;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The column name is also the key used to look up each row's cell for this column.
	 */
	public void addColumn(String name, int width, Align align) {
		columns.add(new Column(name, width, align));
	}
	
	public void addRow(Row row) {
		rows.add(row);
	}
	
	public void clearRows() {
		rows.clear();
	}
	
	/**
	 * Get print string.
	 */
	public String getPrintString(PrintStyle style) {
		// check print style
		boolean withTableStart = true;
		boolean withColumnTitle = true;
		boolean withTableEnd = true;
		if (PrintStyle.NoTableStart.equals(style)) {
			withTableStart = false;
		} else if (PrintStyle.NoTableEnd.equals(style)) {
			withTableEnd = false;
		} else if (PrintStyle.NoColumnTitle.equals(style)) {
			withColumnTitle = false;
		} else if (PrintStyle.WithTableStart.equals(style)) {
			withColumnTitle = false;
			withTableEnd = false;
		} else if (PrintStyle.WithColumnTitle.equals(style)) {
			withTableStart = false;
			withTableEnd = false;
		} else if (PrintStyle.OnlyCellValue.equals(style)) {
			withTableStart = false;
			withColumnTitle = false;
			withTableEnd = false;
		}
		
		// calculate intend
		boolean intent = false;
		int allColumnWidth = 0;
		for (Column col : columns) {
			allColumnWidth += col.getWidth();
		}
		// Rows and header get a leading tab only when the column widths plus 8 stay below the
		// table width; in the demo 30+15+15 gives 68, under 80, so a tab is added.
		if ((allColumnWidth + 8) < width) {
			intent = true;
		}
		
		StringBuffer buf = new StringBuffer();
		// Two characters are reserved for the '+' corners, on the top and the bottom border alike.
		int rwidth = width - 2;
		if (withTableStart) {
			// The name, with a space on each side, is centred in dashes; with width 80, " Crawl
			// report " (14 chars) gets 32 dashes on each side to fill 78. A name longer than that
			// is not cut, so the border grows.
			buf.append("+" + StringUtils.center(' ' + name + ' ', rwidth, '-') + "+\n");
		}
		if (withColumnTitle) {
			if (intent) buf.append("\t");
			for (Column col : columns) {
				// Padding never truncates, so a name or value wider than its column pushes all
				// later columns to the right.
				String colName = "[" + col.getName() + "]";
				int colWidth = col.getWidth();
				Align colAlign = col.getAlign();
				if (Align.Center.equals(colAlign)) {
					colName = StringUtils.center(colName, colWidth, ' ');
				} else if (Align.Right.equals(colAlign)) {
					colName = StringUtils.leftPad(colName, colWidth, ' ');
				} else {
					colName = StringUtils.rightPad(colName, colWidth, ' ');
				}
				buf.append(colName);
			}
			buf.append("\n");
		}
		for (Row row : rows) {
			if (intent) buf.append("\t");
			for (Column col : columns) {
				String colName = col.getName();
				int colWidth = col.getWidth();
				Align colAlign = col.getAlign();
				// A row with no cell for this column yields an empty string, printed as a run of
				// spaces.
				String value = row.getCellValue(colName);
				if (Align.Center.equals(colAlign)) {
					// Centring puts half the spare space on the left, rounded down, and the rest
					// on the right; "100" in 15 gets 6 spaces each side.
					value = StringUtils.center(value, colWidth, ' ');
				} else if (Align.Right.equals(colAlign)) {
					value = StringUtils.leftPad(value, colWidth, ' ');
				} else {
					value = StringUtils.rightPad(value, colWidth, ' ');
				}
				buf.append(value);
			}
			buf.append("\n");
		}
		if (withTableEnd) {
			// The bottom border is all dashes and ends with an extra blank line that separates one
			// printed table from the next.
			buf.append("+" + StringUtils.center("", rwidth, '-') + "+\n\n");
		}
		return buf.toString();
	}
	
	/**
	 * Print.
	 */
	public void print(PrintStyle style) {
		System.out.print(getPrintString(style));
	}
	
	/**
	 * Table row.
	 */
	public static class Row {
		private Map<String, Cell> cells = new HashMap<String, Cell>();
		
		public Row() {}
		
		/**
		 * A later cell with the same column name replaces an earlier one, and a null array gives
		 * an empty row.
		 */
		public Row(Cell[] cells) {
			if (cells != null) {
				for (Cell cell : cells) {
					this.cells.put(cell.getColumnName(), cell);
				}
			}
		}
		
		public void addCellValue(String columnName, Object value) {
			cells.put(columnName, new Cell(columnName, value));
		}
		
		public String getCellValue(String columnName) {
			Cell cell = cells.get(columnName);
			return (cell != null ? cell.getValue() : "");
		}
	}
	
	/**
	 * Table cell.
	 */
	public static class Cell {
		private String columnName = null;
		private String value = null;
		
		public Cell(String columnName, Object value) {
			this.columnName = columnName;
			this.value = convertValue(value);
		}
		
		/**
		 * A null value makes the Cell constructor throw NullPointerException, since toString is
		 * called on it directly.
		 */
		private static String convertValue(Object value) {
			return value.toString();
		}

		public String getColumnName() {
			return columnName;
		}

		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Table column
	 */
	public static class Column {
		private String name = null;
		private int width = 0;
		private Align align = Align.Left;
		private boolean autoLen = false;
		
		public Column(String name, int width, Align align) {
			this.name = name;
			this.width = width;
			this.align = align;
		}
		
		public Align getAlign() {
			return align;
		}

		public void setAlign(Align align) {
			this.align = align;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isAutoLen() {
			return autoLen;
		}

		public void setAutoLen(boolean autoLen) {
			this.autoLen = autoLen;
		}
	}

	/**
	 * Test main.
	 */
	public static void main(String[] args) {
		// Each call to print renders both rows under a different style, so the same table is shown
		// four times with different borders and header.
		PrintTable table = new PrintTable("Crawl report");
		table.addColumn("Domains", 30, Align.Left);
		table.addColumn("Size", 15, Align.Center);
		table.addColumn("Capacity", 15, Align.Center);
		table.addRow(new Row(new Cell[] {
				new Cell("Domains", "www.sina.com.cn"),
				new Cell("Size", "100"),
				new Cell("Capacity", "2000")
			}));
		table.addRow(new Row(new Cell[] {
				new Cell("Domains", "www.yahoo.cn"),
				new Cell("Size", "100"),
				new Cell("Capacity", "2000")
			}));
		table.print(PrintStyle.All);
		table.print(PrintStyle.NoTableStart);
		table.print(PrintStyle.NoColumnTitle);
		table.print(PrintStyle.OnlyCellValue);
	}

}
