package knowledge;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table knowledge of the app database: knowledge cards saved from books. Created at start by TableInitializer.
 */
public final class KnowledgeTable {

    private static final String TABLE_NAME = "knowledge";

    private static final KnowledgeTable INSTANCE = new KnowledgeTable();

    private KnowledgeTable() {
    }

    public static KnowledgeTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, title TEXT, content TEXT, create_time INTEGER)");
    }
}
