package idea;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table paragrahIdea of the app database: ideas written on a paragraph of a book. Created at start by TableInitializer.
 */
public final class ParagraphIdeaTable {

    private static final String TABLE_NAME = "paragrahIdea";

    private static final ParagraphIdeaTable INSTANCE = new ParagraphIdeaTable();

    private ParagraphIdeaTable() {
    }

    public static ParagraphIdeaTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, chapter_id INTEGER, paragraph_id INTEGER, content TEXT, create_time INTEGER)");
    }
}
