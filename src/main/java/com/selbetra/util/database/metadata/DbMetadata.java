package com.selbetra.util.database.metadata;

import java.util.List;

/**
 * Holds what was read from one database: its name, its URL and its tables.
 */
public class DbMetadata  {
	
	private String databaseName = null;

	private String jdbcUrl = null;

	/**
	 * Null until setTables runs, so callers see null rather than an empty list.
	 */
	private List<DbTable> tables = null;

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public List<DbTable> getTables() {
		return tables;
	}

	public void setTables(List<DbTable> tables) {
		this.tables = tables;
	}

}
