/*
 * Plain settings bean for a DbUnit run: JDBC driver class, URL, user and password, plus an export
 * folder and a data type factory, all strings that start as null. CityDbUnitTest reads one from a
 * Spring context and opens its JDBC connection from the URL, user and password.
 */
package com.selbetra.dbunit;

/**
 * dbunit数据库配置
 */
public class DbUnitSetting {
    
    private String driverClass = null;
    
    private String jdbcUrl = null;
    
    private String user = null;
    
    private String password = null;
    
    private String exportFolder = null;
    
    /**
     * Kept as a string only; nothing in this class checks or loads the value.
     */
    private String dataTypeFactory = null;

    public String getDriverClass() {
        return driverClass;
    }

    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExportFolder() {
        return exportFolder;
    }

    public void setExportFolder(String exportFolder) {
        this.exportFolder = exportFolder;
    }

    public String getDataTypeFactory() {
        return dataTypeFactory;
    }

    public void setDataTypeFactory(String dataTypeFactory) {
        this.dataTypeFactory = dataTypeFactory;
    }
    
}
