/*
 * Integration test of DbUnitTool.main against a local MySQL database. It creates tool_city with
 * one row, then runs the tool with one table name that does not exist and one that does. It
 * expects the existing table to be written as tool_city.xml in the folder created here.
 */
package com.selbetra.dbunit;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class DbUnitToolTest {

	@Test
	public void exportsExistingTablesAndSkipsMissingOnes() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/jradbase", "root", "your-password");
		Statement stmt = conn.createStatement();
		stmt.execute("DROP TABLE IF EXISTS tool_city");
		stmt.execute("CREATE TABLE tool_city (id INT PRIMARY KEY, name VARCHAR(20))");
		PreparedStatement insert = conn.prepareStatement("INSERT INTO tool_city VALUES (?, ?)");
		insert.setInt(1, 1);
		insert.setString(2, "Paris");
		insert.executeUpdate();
		File root = new File("D:");
		File folder = new File("D:/example/DbUnitOutput/jradbase/");
		folder.mkdirs();
		try {
			// The missing table is listed first, so tool_city.xml exists only if the run carries
			// on past it.
			DbUnitTool.main(new String[] { "no_such_table", "tool_city" });
			String xml = FileUtils.readFileToString(new File(folder, "tool_city.xml"), "UTF-8");
			// The expected line has the table name as the tag and one attribute per column, the
			// DbUnit flat XML layout.
			assertTrue(xml, xml.contains("<tool_city id=\"1\" name=\"Paris\"/>"));
		} finally {
			FileUtils.deleteDirectory(root);
			stmt.execute("DROP TABLE tool_city");
			conn.close();
		}
	}
}
