/*
 * Bean for one table: its name, its comment, and lists of DbColumn and DbForeignKey. Both lists
 * start null rather than empty, so check for null before iterating. The setters keep the list
 * passed in rather than a copy.
 */
package com.selbetra.util.database.metadata;

import java.util.List;

/**
 * One table with its comment, its columns and the foreign keys it holds.
 */
public class DbTable  {
	
	private String name = null;

	private String comment = null;

	private List<DbColumn> columns = null;

	private List<DbForeignKey> foreignKeys = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<DbColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<DbColumn> columns) {
		this.columns = columns;
	}

	public List<DbForeignKey> getForeignKeys() {
		return foreignKeys;
	}

	public void setForeignKeys(List<DbForeignKey> foreignKeys) {
		this.foreignKeys = foreignKeys;
	}

}
