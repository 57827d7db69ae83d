package knowledge;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table knowledge of the app database: knowledge cards saved from books. Created at start by TableInitializer.
 */
public final class KnowledgeTable extends AppTable {

    private static final KnowledgeTable INSTANCE = new KnowledgeTable();

    private KnowledgeTable() {
        super("knowledge", "id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, title TEXT, content TEXT, create_time INTEGER");
    }

    public static KnowledgeTable getInstance() {
        return INSTANCE;
    }
}
