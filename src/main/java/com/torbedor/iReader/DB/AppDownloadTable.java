/*
 * Holds the column names of the appdownload table and builds the SQL that creates it.
 * createTableSql pairs each column constant with an SQLite type in a fixed order, then joins the
 * pairs into a single create statement. Nothing else in the class keeps state. The same constants
 * name the columns, so the strings here and the generated schema stay in step.
 */
package com.torbedor.iReader.DB;

import java.util.ArrayList;

public final class AppDownloadTable {

    public static final String TABLE_NAME = "appdownload";

    /**
     * 唯一的ID
     */
    public static final String ID = "_id";
    /**
     * 下载的实体文件名
     */
    public static final String PATH_NAME = "file_path_name";
    /**
     * 下载的URL
     */
    public static final String DOWNLOAD_URL = "file_download_url";
    /**
     * 总大小
     */
    public static final String TOTAL_SIZE = "file_total_size";
    /**
     * 下载的状态
     */
    public static final String DOWNLOAD_STATE = "file_download_state";

    /**
     * 文件大小
     */
    public static final String FILE_SIZE = "file_size";
    /**
     * app id
     */
    public static final String APP_ID = "app_id";

    /**
     * 文件名字
     */
    public static final String FILE_NAME = "file_name";

    /**
     * 缓存的文件
     */
    public static final String PATH_NAME_TEMP = "file_path_name_temp";

    /**
     * 图标
     */
    public static final String IMAGE_ICON = "file_image_icon";

    /**
     * 版本名字
     */
    public static final String VERSION_NAME = "file_version_name";
    /**
     * 版本号
     */
    public static final String VERSION_CODE = "file_version_code";
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "file_package_name";
    /**
     * 包类型
     */
    public static final String PACKAGE_TYPE = "file_package_type";
    /**
     * 文件描述
     */
    public static final String DES = "file_des";

    /**
     * 回调地址
     */
    public static final String CALLBACK_URL = "callback_url";
    public static final String SOFT_NAME = "soft_name";
    public static final String CLASSIFY_ID = "classify_id";

    /**
     * 可否赠送
     */
    public static final String IS_GIVE = "is_give";
    public static final String VIRTURL_COUNT = "virturl_count";
    /**
     * The p2 and p3 columns are created as plain text columns, and nothing in this class gives
     * them any further meaning.
     */
    public static final String EXTRA_FIELD_2 = "p2";
    public static final String EXTRA_FIELD_3 = "p3";

    /**
     * Because of "if not exists", running this statement on a database that already has the table
     * does nothing. A column added to the list here will therefore not appear in an existing
     * table.
     */
    public static String createTableSql() {
        ArrayList<ColumnDef> list = new ArrayList<>();
        // List order is column order, and _id comes first as an autoincrement integer primary key.
        list.add(new ColumnDef(ID, "integer primary key autoincrement"));
        list.add(new ColumnDef(APP_ID, "text"));
        list.add(new ColumnDef(FILE_NAME, "text"));
        list.add(new ColumnDef(PATH_NAME, "text"));
        list.add(new ColumnDef(PATH_NAME_TEMP, "text"));
        list.add(new ColumnDef(DOWNLOAD_URL, "text"));
        list.add(new ColumnDef(TOTAL_SIZE, "integer"));
        list.add(new ColumnDef(DOWNLOAD_STATE, "integer"));
        list.add(new ColumnDef(VERSION_NAME, "text"));
        list.add(new ColumnDef(VERSION_CODE, "integer"));
        list.add(new ColumnDef(PACKAGE_NAME, "text"));
        list.add(new ColumnDef(PACKAGE_TYPE, "text"));
        list.add(new ColumnDef(DES, "text"));
        // FILE_SIZE is declared text while TOTAL_SIZE above is integer, so the two sizes are
        // stored with different column types.
        list.add(new ColumnDef(FILE_SIZE, "text"));
        list.add(new ColumnDef(IMAGE_ICON, "text"));
        list.add(new ColumnDef(CALLBACK_URL, "text"));
        list.add(new ColumnDef(SOFT_NAME, "text"));
        list.add(new ColumnDef(CLASSIFY_ID, "text"));
        list.add(new ColumnDef(IS_GIVE, "text"));
        list.add(new ColumnDef(VIRTURL_COUNT, "text"));
        list.add(new ColumnDef(EXTRA_FIELD_2, "text"));
        list.add(new ColumnDef(EXTRA_FIELD_3, "text"));

        final StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ").append(TABLE_NAME)
                .append(" (");
        int size = list.size();
        ColumnDef columnDef;
        // A comma follows every column except the one at the last index. With the 22 entries here,
        // index 21 (p3) gets none, so the string ends "... p3 text);".
        for (int index = 0; index < size; index++) {
            columnDef = list.get(index);
            // Every entry added above is non-null, so this check never skips a column here.
            if (columnDef != null) {
                builder.append(columnDef.columnName).append(" ")
                        .append(columnDef.columnType);
                if (index != size - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append(");");
        return builder.toString();
    }

    /**
     * Name and type pair for one column. columnType holds the whole clause after the name,
     * including constraints such as "primary key autoincrement".
     */
    static class ColumnDef {
        public String columnName;
        public String columnType;

        public ColumnDef(String columnName, String columnType) {
            this.columnName = columnName;
            this.columnType = columnType;
        }
    }
}
