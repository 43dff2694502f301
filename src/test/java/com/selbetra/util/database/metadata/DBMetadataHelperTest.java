/*
 * Builds a small MySQL schema over a plain JDBC connection, then reads it back through
 * DBMetadataHelper and checks the table, column and foreign key model it returns. The two tables
 * reference each other, so foreign keys must be resolved in both directions to the same DbTable
 * objects that the metadata lists. The test needs a MySQL server on the local default port with
 * the credentials given in the code.
 */
package com.selbetra.util.database.metadata;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DBMetadataHelperTest {

	private static final String URL = "jdbc:mysql://localhost:3306/";

	/**
	 * Indexes the tables by name and fails if a name appears twice, so the later size check of 2
	 * also rules out duplicate listings.
	 */
	private static Map<String, DbTable> byName(List<DbTable> tables) {
		Map<String, DbTable> map = new HashMap<String, DbTable>();
		for (DbTable table : tables) {
			assertNull("table listed twice: " + table.getName(), map.put(table.getName(), table));
		}
		return map;
	}

	/**
	 * Linear search by exact, case-sensitive name that returns null when absent, so a missing
	 * column surfaces as a NullPointerException in the assertion after it.
	 */
	private static DbColumn column(DbTable table, String name) {
		for (DbColumn column : table.getColumns()) {
			if (column.getName().equals(name)) return column;
		}
		return null;
	}

	@Test
	public void readsTablesColumnsAndForeignKeys() throws Exception {
		Connection conn = DriverManager.getConnection(URL, "root", "your-password");
		Statement stmt = conn.createStatement();
		// Dropping first lets the test rerun over a database left by an earlier run.
		stmt.execute("DROP DATABASE IF EXISTS metadata_test");
		stmt.execute("CREATE DATABASE metadata_test");
		stmt.execute("USE metadata_test");
		stmt.execute("CREATE TABLE dept (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL COMMENT 'dept name',"
				+ " boss_id INT NULL) COMMENT='departments'");
		stmt.execute("CREATE TABLE emp (id INT PRIMARY KEY, salary DECIMAL(10,2) NULL COMMENT 'pay',"
				+ " dept_id INT NOT NULL, FOREIGN KEY (dept_id) REFERENCES dept(id)) COMMENT='employees'");
		// The back reference is added only after emp exists, because dept's key to emp cannot be
		// declared before that table is created.
		stmt.execute("ALTER TABLE dept ADD FOREIGN KEY (boss_id) REFERENCES emp(id)");
		conn.close();

		// The setup connection is already closed; the helper opens its own connection from the
		// driver class name, URL and credentials.
		DbMetadata metadata = DBMetadataHelper.getInstance().readDbMetadataFromDatabase("com.mysql.cj.jdbc.Driver",
				URL + "metadata_test", "root", "your-password");
		assertEquals(URL + "metadata_test", metadata.getJdbcUrl());
		Map<String, DbTable> tables = byName(metadata.getTables());
		assertEquals(2, tables.size());
		DbTable dept = tables.get("dept");
		DbTable emp = tables.get("emp");
		assertEquals("departments", dept.getComment());
		assertEquals("employees", emp.getComment());

		DbColumn id = column(emp, "id");
		assertTrue(id.isPrimaryKey());
		// id is not declared NOT NULL, so this expectation rests on MySQL making primary key
		// columns non-nullable.
		assertFalse(id.isNullable());
		DbColumn salary = column(emp, "salary");
		assertFalse(salary.isPrimaryKey());
		assertTrue(salary.isNullable());
		assertEquals(Types.DECIMAL, salary.getSqlType());
		assertEquals("DECIMAL", salary.getSqlTypeName());
		// For DECIMAL(10,2) the length is the precision 10 and the decimal digits are the scale 2.
		assertEquals(Integer.valueOf(10), salary.getLength());
		assertEquals(2, salary.getDecimalDigits());
		assertEquals("pay", salary.getComment());
		DbColumn name = column(dept, "name");
		assertEquals(Types.VARCHAR, name.getSqlType());
		assertEquals(Integer.valueOf(40), name.getLength());
		assertFalse(name.isNullable());
		assertEquals("dept name", name.getComment());

		assertEquals(1, emp.getForeignKeys().size());
		DbForeignKey fk = emp.getForeignKeys().get(0);
		assertEquals("dept_id", fk.getColumn().getName());
		// assertSame requires the key to point at the very DbTable instance from the table list,
		// and the three-column count shows that this target is fully populated.
		assertSame(dept, fk.getTargetTable());
		assertEquals(3, fk.getTargetTable().getColumns().size());
		// dept's only foreign key is boss_id to emp, which closes the cycle.
		DbForeignKey back = dept.getForeignKeys().get(0);
		assertEquals("boss_id", back.getColumn().getName());
		assertSame(emp, back.getTargetTable());
	}
}
