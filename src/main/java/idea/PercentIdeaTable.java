package idea;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table percentIdea of the app database: ideas written at a reading position (percent) of a book. Created at start by TableInitializer.
 */
public final class PercentIdeaTable extends AppTable {

    private static final PercentIdeaTable INSTANCE = new PercentIdeaTable();

    private PercentIdeaTable() {
        super("percentIdea", "id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, percent REAL, content TEXT, create_time INTEGER");
    }

    public static PercentIdeaTable getInstance() {
        return INSTANCE;
    }
}
