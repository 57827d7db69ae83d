package reading;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table read_count of the app database: times each book was opened. Created at start by TableInitializer.
 */
public final class ReadCountTable {

    private static final String TABLE_NAME = "read_count";

    private static final ReadCountTable INSTANCE = new ReadCountTable();

    private ReadCountTable() {
    }

    public static ReadCountTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (book_id INTEGER PRIMARY KEY, count INTEGER)");
    }
}
