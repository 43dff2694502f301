package com.selbetra.util.database.metadata;

/**
 * Links one referencing column to the table it points at. DBMetadataHelper fills both, and either
 * one is null when no match is found.
 */
public class DbForeignKey  {
	
	private DbColumn column = null;

	private DbTable targetTable = null;

	public DbColumn getColumn() {
		return column;
	}

	public void setColumn(DbColumn column) {
		this.column = column;
	}

	public DbTable getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(DbTable targetTable) {
		this.targetTable = targetTable;
	}


	
}
