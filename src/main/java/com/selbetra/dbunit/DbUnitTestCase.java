/*
 * Base class for DBUnit test cases. It reads connection settings from a DbUnitSetting bean and
 * passes them to DBTestCase as dbunit.* system properties. Each test is seeded from a flat XML
 * data set found on the classpath under the test class's name. setUp must run first, because it
 * loads the setting that setUpDatabaseConfig later reads to choose a data type factory. Subclasses
 * can check database state with queryTable, which drops ignored columns from a query result, or
 * with assertByQuery, which compares a query against an expected data set.
 */
package com.selbetra.dbunit;

import com.selbetra.util.spring.Beans;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dbunit.DBTestCase;
import org.dbunit.assertion.DbUnitAssert;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.datatype.DefaultDataTypeFactory;
import org.dbunit.dataset.filter.DefaultColumnFilter;
import org.dbunit.dataset.xml.FlatXmlDataSetBuilder;

/**
 * dbunit测试基类
 */
public abstract class DbUnitTestCase extends DBTestCase {
    
    private static final Logger logger = Logger.getLogger(DbUnitTestCase.class);
    
    /**
     * Null until setUp runs. setUpDatabaseConfig dereferences it, so the database config must not
     * be built before setUp.
     */
    private DbUnitSetting dbUnitSetting = null;
    
    protected void setUp() throws Exception {
        // load db settings
        dbUnitSetting = Beans.get(DbUnitSetting.class);

        // DBTestCase builds its tester from these dbunit.* system properties, so they must be set
        // before super.setUp(). Being system properties, they are visible to every test in the
        // JVM.
        System.setProperty("dbunit.driverClass", dbUnitSetting.getDriverClass());
        System.setProperty("dbunit.connectionUrl", dbUnitSetting.getJdbcUrl());
        System.setProperty("dbunit.username", dbUnitSetting.getUser());
        System.setProperty("dbunit.password", dbUnitSetting.getPassword());
        super.setUp();
    }
    
    /**
     * 返回测试dateset的类名
     * @return
     */
    protected String getDataSetXmlClassPath() {
        // Defaults to the fully qualified class name, which readDataSet turns into a resource
        // path. Override it to share or rename a data set.
        return this.getClass().getName();
    }
    
    /**
     * 返回测试dateset
     * @return
     */
    protected IDataSet getDataSet () throws DataSetException {
        
        String dataSetXmlClassPath = getDataSetXmlClassPath();
        
        return readDataSet(dataSetXmlClassPath);
    }
    
    /**
     * 配置DbUnit
     */
    protected void setUpDatabaseConfig(DatabaseConfig config) {
        super.setUpDatabaseConfig(config);
        
        // 根据配置设置dbunit的数据类型工厂
        DefaultDataTypeFactory dataTypeFactory = new DefaultDataTypeFactory();
        // An empty setting keeps the default factory. If the named class fails to load,
        // instantiate or cast, the error is logged and the default is used.
        if (StringUtils.isNotEmpty(dbUnitSetting.getDataTypeFactory())) {
            try {
                dataTypeFactory = (DefaultDataTypeFactory)Class.forName(
                        dbUnitSetting.getDataTypeFactory()).newInstance();
            } catch (Exception e) {
                logger.error(e);
            }
        }
        config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, dataTypeFactory);
    }
    
    /**
     * 查询返回指定表的所有行的数据
     * @param tableName 表名
     * @param sqlQuery sql语句
     * @param ignoreCols 不查询的字段
     * @return ITable
     * @throws Exception
     */
    public ITable queryTable(String tableName, String sqlQuery, String[] ignoreCols) 
            throws Exception {
        
        // Get a dataset for testing.  
        ITable queriedTable = getConnection().createQueryTable(tableName, sqlQuery);  
          
        // Columns named in ignoreCols are removed from the returned view, so they take no part in
        // later comparisons.
        ITable actual = DefaultColumnFilter.excludedColumnsTable(queriedTable, ignoreCols);  
        
        return actual;
    }
    
    /**
     * 执行assertByQuery
     * @param tableName
     * @param expectedDataset
     * @param sqlQuery
     * @param ignoreCols
     * @throws Exception
     */
    public void assertByQuery(String tableName, IDataSet expectedDataset, 
            String sqlQuery, String[] ignoreCols) throws Exception {
        DbUnitAssert dbUnitAssert = new DbUnitAssert();
        
        // Runs sqlQuery on the test connection, leaves out ignoreCols, and compares the result
        // with the table called tableName in expectedDataset.
        dbUnitAssert.assertEqualsByQuery(expectedDataset, getConnection(),
                sqlQuery, tableName, ignoreCols);
    }
    
     /** 
     * 读取DataSet文件中的IDataSet数据集合   
     *  
     * @param classPath 
     * @return 
     * @throws DataSetException 
     */
    public static IDataSet readDataSet(String classPath) throws DataSetException {
        
        // Dots become slashes and .xml is appended, so com.example.UserTest is read from
        // com/example/UserTest.xml through this class's class loader. A null or empty name returns
        // null instead of a data set.
        if (StringUtils.isNotEmpty(classPath)) {
            // 类名转换为类路径下的xml文件路径
            classPath = classPath.replaceAll("\\.", "/") + ".xml";
            return new FlatXmlDataSetBuilder().build(
                    DbUnitTestCase.class.getClassLoader().getResource(classPath));
        }
        
        return null;
    }
    
}
