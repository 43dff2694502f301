/*
 * Reads tables, columns, primary keys and foreign keys through JDBC DatabaseMetaData into
 * DbMetadata, DbTable, DbColumn and DbForeignKey objects. The connection, the metadata and the
 * product name sit in static fields shared by every helper, so the whole walk runs inside
 * readDbMetadataFromDatabase. That method connects, builds every table with its columns, attaches
 * foreign keys in a second pass and then closes the connection. The product name is passed as the
 * schema pattern to each metadata lookup. Errors are printed, and partial results are returned.
 */
package com.selbetra.util.database.metadata;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBMetadataHelper {
    private static DBMetadataHelper inst = null; 
    /**
     * Static state that each readDbMetadataFromDatabase call sets and that all the private helpers
     * read.
     */
    private static DatabaseMetaData dbmetadata = null; 
    private static Connection conn = null; 
    private static String databaseName = ""; 
    /**
     * Only base tables are requested, so views are not listed.
     */
    private static String[] types = {"TABLE"}; 
    /**
     * Cursor that getColumnByName reads from; it must already be positioned on a row when that
     * method is called.
     */
    private ResultSet columnSet = null; 
    private ResultSet primaryKeySet = null; 
    private ResultSet foreignKeySet = null; 

    private DBMetadataHelper() { 
        super(); 
    } 
    
    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized DBMetadataHelper getInstance() { 
        if (inst == null) { 
            inst = new DBMetadataHelper(); 
        } 
        return inst; 
    } 

    /**

     * 获取数据库的链接对象

     */ 
    private Connection getConnection(String driverClass, String jdbcUrl, 
                                     String userName, String password) { 
         
        // Loads the driver class by name before asking DriverManager for a connection. On failure,
        // the method prints the error and returns whatever conn already held.
        try { 
        	 Class.forName(driverClass).newInstance(); 
        	 conn = DriverManager.getConnection(jdbcUrl, userName, password); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return conn; 
    } 
     
    /**

     * 获取数据库的所有信息

     */ 
    public DbMetadata readDbMetadataFromDatabase(String driverClass, 
                                                 String jdbcUrl, String userName, 
                                                 String password) { 
        // Replaces the shared connection, which is closed once the metadata is read.
        conn = getConnection(driverClass, jdbcUrl, userName, password); 
        DbMetadata dbmd = new DbMetadata();
		try {
			// If no connection was obtained, this throws. The catch below prints it, and an empty
			// DbMetadata is returned.
			dbmetadata = conn.getMetaData();
			databaseName = dbmetadata.getDatabaseProductName();
			dbmd.setDatabaseName(databaseName);
			String url=dbmetadata.getURL();
			dbmd.setJdbcUrl(url);
			List<DbTable> tables = getAllTablesFromSchema();
			dbmd.setTables(tables);
			// Every helper must have finished its reads before this line, because they all use the
			// same connection.
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    
        return dbmd; 
    } 
    
    
    /**
     * 获取表
     */
    private List<DbTable> getAllTablesFromSchema() { 
        List<DbTable> tables = new ArrayList<DbTable>(); 
        try { 
            // Uses the connection's catalog, the product name as the schema pattern and "%" to
            // match every table name.
            ResultSet tableSet = dbmetadata.getTables(conn.getCatalog(),databaseName,"%",types); 
            while (tableSet.next()) { 
                DbTable dbt = new DbTable();
                String tableName = tableSet.getString("TABLE_NAME"); 
                dbt.setName(tableName);
                //获取自定义的表的属性
                Statement stmt = conn.createStatement();
                ResultSet rset = stmt.executeQuery("SHOW CREATE TABLE "+tableName);  
                String comment ="";
                if(rset != null && rset.next()) {  
                    // The second column of the SHOW CREATE TABLE result holds the full CREATE
                    // statement.
                    String create = rset.getString(2);  
                    comment = parse (create);  
                }
                rset.close();
                stmt.close();
                
                dbt.setComment(comment);
                //获取字段
                List<DbColumn> columns = getColumnByTableName(tableName);
                dbt.setColumns(columns);
                tables.add(dbt); 
            } 
            //表外键: 所有表读完后再设置, 外键指向同一列表中的表
            for (DbTable dbt : tables) {
                dbt.setForeignKeys(getForeignKey(dbt.getName(), tables));
            }
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return tables; 
    } 
    
    /**
     * 获取某一表的字段
     */
    private List<DbColumn> getColumnByTableName(String tableName){ 
        List<DbColumn> columns = new ArrayList<DbColumn>(); 
        try { 
            // A null column pattern returns every column of the table. The cursor is stored in the
            // field so that getColumnByName reads the current row.
            columnSet = dbmetadata.getColumns(conn.getCatalog(),databaseName,tableName,null); 
            while (columnSet.next()) { 
               
                // Reads the row under columnSet; the table name is only used to look up its
                // primary keys.
                DbColumn dbc = getColumnByName(tableName);
                columns.add(dbc); 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return columns; 
    } 
    
    private DbColumn getColumnByName(String tableName) { 
        DbColumn dbc = new DbColumn(); 
        try { 
            // These positions follow the JDBC getColumns layout: 4 is COLUMN_NAME, 7 is
            // COLUMN_SIZE, 12 is REMARKS and 18 is IS_NULLABLE.
            String columnName = columnSet.getString(4); 
            dbc.setName(columnName);
         
            //对表字段是否为主键做处理
            List<String> plist = getPrimaryKeyByTableName(tableName);
            for(Iterator<String> it = plist.iterator(); it.hasNext();){
            	String primaryKey = it.next();
            	if(columnName.equalsIgnoreCase(primaryKey)){
                	dbc.setPrimaryKey(true);
                }
            }
            
            int dataType = columnSet.getInt("DATA_TYPE");
            dbc.setSqlType(dataType);
            dbc.setSqlTypeName(columnSet.getString("TYPE_NAME"));
            dbc.setDecimalDigits(columnSet.getInt("DECIMAL_DIGITS"));
            
            // getInt returns 0 for an SQL NULL size, so the length is then 0.
            Integer length = columnSet.getInt(7);
            dbc.setLength(length);
            
            dbc.setComment(columnSet.getString(12));
            
            String isNullAble = columnSet.getString(18);
    
            // IS_NULLABLE is "NO" for non-null columns; a null value throws and leaves later fields
            // unset.
            if(isNullAble.equalsIgnoreCase("NO")){
            	dbc.setNullable(false); 
            }else{
            	dbc.setNullable(true);
            }
            

        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return dbc; 
    } 
    
    /**
     * Re-reads every column from the database, so the result is a new DbColumn rather than the one
     * already stored on the table. Returns null if no name matches, ignoring case. This also
     * replaces the columnSet field.
     */
    private DbColumn getColumnFromColumns(String tableName, String column) { 
    	
        List<DbColumn> list = getColumnByTableName(tableName);
        
        DbColumn dbc;
        for(Iterator<DbColumn> it = list.iterator(); it.hasNext();){
        	dbc = it.next();
        	if(dbc.getName().equalsIgnoreCase(column)){
     
        		return dbc;
        	}
        }
        
    	return null; 
    } 
    
    /**
     * Linear search that ignores case. It returns null when the referenced table is not in the
     * list.
     */
    private DbTable getTableFromTables(String tableName, List<DbTable> tables){
    	DbTable dt;
    	for(Iterator<DbTable> it = tables.iterator(); it.hasNext();){
    		dt = it.next();
    		if(dt.getName().equalsIgnoreCase(tableName)){

    			return dt;
    		}
    	}
    	return null; 
    	
    }

	private List<DbForeignKey> getForeignKey(String tableName, List<DbTable> tables) { 
        List<DbForeignKey> foreignKeys = new ArrayList<DbForeignKey>(); 
        try { 
            // In the getImportedKeys layout, column 3 is PKTABLE_NAME and column 8 is
            // FKCOLUMN_NAME. Each row becomes one DbForeignKey, so a multi-column key yields one
            // entry per column.
            ResultSet foreignKeySet = dbmetadata.getImportedKeys(conn.getCatalog(), databaseName, tableName);
            
            while (foreignKeySet.next()) { 
            	
            	DbForeignKey dfk = new DbForeignKey();
            	String columnName = foreignKeySet.getString(8);
            	//根据列column
            	DbColumn dbc = getColumnFromColumns(tableName, columnName);  
            	dfk.setColumn(dbc);
            	

            	String targetTableName = foreignKeySet.getString(3);
            	DbTable targetTable = getTableFromTables(targetTableName, tables);
            	dfk.setTargetTable(targetTable);
       
            	foreignKeys.add(dfk); 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return foreignKeys; 
    } 
	
	private List<String> getPrimaryKeyByTableName(String tableName) { 
        List<String> plist = new ArrayList<String>(); 
        try { 
            // Column 4 of getPrimaryKeys is COLUMN_NAME. A composite key adds one name per column.
            primaryKeySet = dbmetadata.getPrimaryKeys(conn.getCatalog(),databaseName,tableName); 
            while (primaryKeySet.next()) { 
                String pkey = primaryKeySet.getString(4); 
                plist.add(pkey); 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return plist; 
    } 
    
    /**
     * 从建表sql语句中解析出表注释
     */
    private static String parse(String all) {

        String comment = null;  
        // Returns "" when the statement has no COMMENT=' text. Otherwise it keeps everything after
        // those 9 characters and drops the final character. For example, ") COMMENT='orders'"
        // gives "orders'" and then "orders". This only works when the comment ends the statement.
        int index=all.indexOf("COMMENT='");  
        if(index<0){  
            return "";  
        }  
        comment =all.substring(index+9);  
        comment=comment.substring(0, comment.length()-1);  
        return comment;  
    } 
    
   
    

}
