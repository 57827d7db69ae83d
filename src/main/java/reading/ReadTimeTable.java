package reading;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table read_time of the app database: seconds read per book per day. Created at start by TableInitializer.
 */
public final class ReadTimeTable {

    private static final String TABLE_NAME = "read_time";

    private static final ReadTimeTable INSTANCE = new ReadTimeTable();

    private ReadTimeTable() {
    }

    public static ReadTimeTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (book_id INTEGER, day TEXT, seconds INTEGER, PRIMARY KEY (book_id, day))");
    }
}
