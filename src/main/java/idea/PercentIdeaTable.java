package idea;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table percentIdea of the app database: ideas written at a reading position (percent) of a book. Created at start by TableInitializer.
 */
public final class PercentIdeaTable {

    private static final String TABLE_NAME = "percentIdea";

    private static final PercentIdeaTable INSTANCE = new PercentIdeaTable();

    private PercentIdeaTable() {
    }

    public static PercentIdeaTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, percent REAL, content TEXT, create_time INTEGER)");
    }
}
