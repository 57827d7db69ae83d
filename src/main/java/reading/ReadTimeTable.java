package reading;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table read_time of the app database: seconds read per book per day. Created at start by TableInitializer.
 */
public final class ReadTimeTable extends AppTable {

    private static final ReadTimeTable INSTANCE = new ReadTimeTable();

    private ReadTimeTable() {
        super("read_time", "book_id INTEGER, day TEXT, seconds INTEGER, PRIMARY KEY (book_id, day)");
    }

    public static ReadTimeTable getInstance() {
        return INSTANCE;
    }
}
