/*
 * Command-line tool that dumps named database tables into DBUnit flat XML files, one file per
 * table, using the connection and output settings in a DbUnitSetting. main fills in a setting by
 * hand and passes the program arguments through as table names. exportTables opens one connection,
 * applies the configured data type factory, writes each table in turn, and then closes the
 * connection. The constructor is private, so instances are built only inside this class, as main
 * does.
 */
package com.selbetra.dbunit;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.dataset.datatype.DefaultDataTypeFactory;
import org.dbunit.dataset.xml.FlatXmlDataSet;

/**
 * DbUnit 工具类，生成数据库表对应的xml
 * DBUnit核心类是集合类：IDataSet, ITable, ITableMiteData类。
 * ITable表示一个表，类似ResultSet，它里面带有数据。
 * IDataSet是ITable的集合，表示处于同一个Schema下的一组表，类似MAP。
 * ITableMetaData 对应table的表结构,即表的Metadata.
 */
public class DbUnitTool {

    private static final Logger logger = Logger.getLogger(DbUnitTool.class);
    
    /**
     * Supplies the driver, URL, credentials, data type factory name and export folder. It is set
     * once, in the constructor.
     */
    private DbUnitSetting dbUnitSetting = null;
    
    private DbUnitTool(DbUnitSetting dbUnitSetting) {
        this.dbUnitSetting = dbUnitSetting;
    }
    
    /**
     * 创建数据库连接，返回的类型是DBUnit对于数据库连接的封装 IDatabaseConnection。
     * @return
     */
    public IDatabaseConnection createDbConnection() {
        IDatabaseConnection connection = null;
        
       // Loads the driver class by name before asking DriverManager for a connection, then wraps
       // the raw JDBC connection for DBUnit.
       try  {
           // Any failure to load the driver or connect is printed and null is returned.
           Class.forName(dbUnitSetting.getDriverClass());
           Connection conn = DriverManager.getConnection(dbUnitSetting.getJdbcUrl(), 
                   dbUnitSetting.getUser(), dbUnitSetting.getPassword());
            connection = new DatabaseConnection(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
       return connection;
    }
    
    /**
     * 关闭数据库连接
     * @param connection 
     */
    public void closeDbConnection(IDatabaseConnection connection) {
        try {
            // A null connection, as returned by a failed createDbConnection, is ignored. Close
            // errors are printed rather than thrown.
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 传入要备份的表名。IDataSet 是DBUnit的对ResultSet进一步封装的数据集。 
     * 它是一组表的集合,IDataSet里面包含是一组表。一组表是不分先后顺序的。
     * 数据库的表之间很可能存在一个依赖，比如A表的一个列有可能是B表里的主键。
     * @param tables
     * @throws SQLException
     */
    public void exportTables(List<String> tables) throws SQLException {
        
        // A null or empty list returns before any connection is opened.
        if (tables == null || tables.isEmpty()) {
            return;
        }
        
        // 建立连接
        IDatabaseConnection connection = createDbConnection();
        // Turns the null result of a failed connect into an SQLException that carries the
        // configured URL.
        if (connection == null) {
            throw new SQLException("can't connect to " + dbUnitSetting.getJdbcUrl());
        }
        
        // 根据配置设置dbunit的数据类型工厂
        DefaultDataTypeFactory dataTypeFactory = new DefaultDataTypeFactory();
        // Same rule as the test base class: an empty name keeps the default factory, and any
        // failure to load, create or cast the named class is logged while the default is kept.
        if (StringUtils.isNotEmpty(dbUnitSetting.getDataTypeFactory())) {
            try {
                dataTypeFactory = (DefaultDataTypeFactory)Class.forName(
                        dbUnitSetting.getDataTypeFactory()).newInstance();
            } catch (Exception e) {
                logger.error(e);
            }
        }
        
        connection.getConfig().setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, 
                dataTypeFactory);
        
        // Each table is written to its own file, and a failure on one table is printed and skipped
        // so the rest still export. The output stream opened for each file is closed after it.
        for (String table : tables) {
            try  {
                // 创建数据集合
                QueryDataSet backupDataSet = new QueryDataSet(connection);
                backupDataSet.addTable(table);
                // The folder string is joined directly to the table name, so it needs a trailing
                // separator. For example, folder D:/out/ and table user give D:/out/user.xml. An
                // existing file of that name is overwritten.
                File file = new File(dbUnitSetting.getExportFolder() + table + ".xml");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    FlatXmlDataSet.write(backupDataSet, out);
                } finally {
                    out.close();
                }
                
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // Reached after the loop even when some tables failed, since those failures are caught
        // inside it.
        connection.close();
        
    }
    
    /**
     * 传入要备份的表名。IDataSet 是DBUnit的对ResultSet进一步封装的数据集。 
     * 它是一组表的集合,IDataSet里面包含是一组表。一组表是不分先后顺序的。
     * 数据库的表之间很可能存在一个依赖，比如A表的一个列有可能是B表里的主键。
     * @param tables
     * @throws SQLException
     */
    public void exportTables(String ... tables) throws SQLException {
        
        // Copies the array into a list and delegates, so an empty argument list returns without
        // connecting.
        List<String> tablesList = new ArrayList<String>();
        for (String table : tables) {
            tablesList.add(table);
        }

        exportTables(tablesList);
    }
    
    /**
     * Main 
     * @param args
     * @throws SQLException
     */
    public static void main(String[] args) throws SQLException {
        
     // 初始化数据库配置文件
        DbUnitSetting dbUnitSetting = new DbUnitSetting();
        dbUnitSetting.setDriverClass("com.mysql.jdbc.Driver");
        dbUnitSetting.setJdbcUrl("jdbc:mysql://localhost:3306/jradbase");
        dbUnitSetting.setUser("root");
        dbUnitSetting.setPassword("your-password");
        dbUnitSetting.setExportFolder("D:/example/DbUnitOutput/jradbase/");
        
        dbUnitSetting.setDataTypeFactory("org.dbunit.ext.mysql.MySqlDataTypeFactory");
        
        // 导出多个表
        String[] tables = args;
        
        // With no arguments, nothing is exported and no connection is attempted.
        if (tables != null && tables.length > 0) {
            DbUnitTool tool = new DbUnitTool(dbUnitSetting);
            
            tool.exportTables(tables);
        }
    }
}
