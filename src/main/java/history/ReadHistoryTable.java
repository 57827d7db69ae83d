package history;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table read_history of the app database: books read, latest first. Created at start by TableInitializer.
 */
public final class ReadHistoryTable {

    private static final String TABLE_NAME = "read_history";

    private static final ReadHistoryTable INSTANCE = new ReadHistoryTable();

    private ReadHistoryTable() {
    }

    public static ReadHistoryTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (book_id INTEGER PRIMARY KEY, book_name TEXT, read_time INTEGER)");
    }
}
