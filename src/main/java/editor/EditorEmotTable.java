package editor;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table editor_emot of the app database: emoticons of the idea editor, by pack. Created at start by TableInitializer.
 */
public final class EditorEmotTable {

    private static final String TABLE_NAME = "editor_emot";

    private static final EditorEmotTable INSTANCE = new EditorEmotTable();

    private EditorEmotTable() {
    }

    public static EditorEmotTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, pack_id TEXT, emot TEXT, path TEXT)");
    }
}
