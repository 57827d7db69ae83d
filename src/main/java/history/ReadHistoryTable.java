package history;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table read_history of the app database: books read, latest first. Created at start by TableInitializer.
 */
public final class ReadHistoryTable extends AppTable {

    private static final ReadHistoryTable INSTANCE = new ReadHistoryTable();

    private ReadHistoryTable() {
        super("read_history", "book_id INTEGER PRIMARY KEY, book_name TEXT, read_time INTEGER");
    }

    public static ReadHistoryTable getInstance() {
        return INSTANCE;
    }
}
