package relation;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table relation of the app database: books related to a shelf book. Created at start by TableInitializer.
 */
public final class RelationTable extends AppTable {

    private static final RelationTable INSTANCE = new RelationTable();

    private RelationTable() {
        super("relation", "id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, relation_book_id INTEGER");
    }

    public static RelationTable getInstance() {
        return INSTANCE;
    }
}
