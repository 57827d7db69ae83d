package com.torbedor.iReader.DB;

/**
 * A table of the app database that TableInitializer creates at start: its name and columns.
 */
public abstract class AppTable {

    private final String tableName;
    private final String columns;

    protected AppTable(String tableName, String columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")");
    }
}
