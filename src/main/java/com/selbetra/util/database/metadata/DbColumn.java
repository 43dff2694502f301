/*
 * Mutable bean for one column's metadata: name, primary-key flag, type code and type name, decimal
 * digits, length, comment and nullability. Flags start false and text fields start null.
 */
package com.selbetra.util.database.metadata;

/**
 * One column of a table as the JDBC metadata describes it.
 */
public class DbColumn  {
	
	private String name = null;

	private boolean primaryKey = false;

	/**
	 * An int type code; sqlTypeName holds the matching type name as text.
	 */
	private int sqlType;

	private String sqlTypeName = null;

	private int decimalDigits;

	/**
	 * A boxed Integer that starts null, so an unknown length can be told apart from 0.
	 * decimalDigits is a primitive int and reads 0 until set.
	 */
	private Integer length = null;

	private String comment = null;

	/**
	 * Starts false, so a column counts as not nullable until setNullable(true) is called.
	 */
	private boolean nullable = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public String getSqlTypeName() {
		return sqlTypeName;
	}

	public void setSqlTypeName(String sqlTypeName) {
		this.sqlTypeName = sqlTypeName;
	}

	public int getDecimalDigits() {
		return decimalDigits;
	}

	public void setDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

}
