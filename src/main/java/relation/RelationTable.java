package relation;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table relation of the app database: books related to a shelf book. Created at start by TableInitializer.
 */
public final class RelationTable {

    private static final String TABLE_NAME = "relation";

    private static final RelationTable INSTANCE = new RelationTable();

    private RelationTable() {
    }

    public static RelationTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, relation_book_id INTEGER)");
    }
}
