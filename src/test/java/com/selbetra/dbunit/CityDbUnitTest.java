/*
 * JUnit 3 style test built on DbUnitTestCase. setUp reads the connection settings from the Spring
 * context and makes sure case_city exists before calling super.setUp, so the table is there when
 * the base class setUp runs. tearDown runs the base class first and closes the Spring context
 * last.
 */
package com.selbetra.dbunit;

import java.sql.Connection;
import java.sql.DriverManager;

import junit.framework.AssertionFailedError;

import org.dbunit.dataset.ITable;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A caller's DbUnit test: settings from the Spring context, data set from CityDbUnitTest.xml.
 */
public class CityDbUnitTest extends DbUnitTestCase {

    private ClassPathXmlApplicationContext context;

    protected void setUp() throws Exception {
        context = new ClassPathXmlApplicationContext("dbunit/context.xml");
        DbUnitSetting setting = context.getBean(DbUnitSetting.class);
        Connection conn = DriverManager.getConnection(setting.getJdbcUrl(), setting.getUser(), setting.getPassword());
        // IF NOT EXISTS stops repeated runs from failing once the table has been created.
        conn.createStatement().execute("CREATE TABLE IF NOT EXISTS case_city (id INT PRIMARY KEY, name VARCHAR(20), updated DATETIME)");
        conn.close();
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        context.close();
    }

    public void testDataSetIsLoaded() throws Exception {
        // Passing "updated" in the last array leaves that column out, which is why only two
        // columns are expected back from select *.
        ITable table = queryTable("case_city", "select * from case_city order by id", new String[] { "updated" });
        assertEquals(2, table.getRowCount());
        assertEquals(2, table.getTableMetaData().getColumns().length);
        // Row indexes start at zero, so row 1 is id 2 under order by id, and the data set must
        // hold Rome for that id.
        assertEquals("Rome", table.getValue(1, "name"));
        assertByQuery("case_city", getDataSet(), "select id, name from case_city order by id", new String[] { "updated" });
    }

    public void testMismatchFails() throws Exception {
        // Changes one loaded row so that the comparison below must fail. Reaching fail means
        // assertByQuery accepted data that differs from the data set.
        getConnection().getConnection().createStatement().execute("update case_city set name = 'Oslo' where id = 2");
        try {
            assertByQuery("case_city", getDataSet(), "select * from case_city order by id", new String[] { "updated" });
        } catch (AssertionFailedError expected) {
            return;
        }
        fail("mismatch not reported");
    }
}
