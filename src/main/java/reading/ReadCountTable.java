package reading;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table read_count of the app database: times each book was opened. Created at start by TableInitializer.
 */
public final class ReadCountTable extends AppTable {

    private static final ReadCountTable INSTANCE = new ReadCountTable();

    private ReadCountTable() {
        super("read_count", "book_id INTEGER PRIMARY KEY, count INTEGER");
    }

    public static ReadCountTable getInstance() {
        return INSTANCE;
    }
}
