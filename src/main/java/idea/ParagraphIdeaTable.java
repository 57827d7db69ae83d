package idea;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table paragrahIdea of the app database: ideas written on a paragraph of a book. Created at start by TableInitializer.
 */
public final class ParagraphIdeaTable extends AppTable {

    private static final ParagraphIdeaTable INSTANCE = new ParagraphIdeaTable();

    private ParagraphIdeaTable() {
        super("paragrahIdea", "id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, chapter_id INTEGER, paragraph_id INTEGER, content TEXT, create_time INTEGER");
    }

    public static ParagraphIdeaTable getInstance() {
        return INSTANCE;
    }
}
