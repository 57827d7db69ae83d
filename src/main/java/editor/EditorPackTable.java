package editor;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Table editor_pack of the app database: emoticon packs of the idea editor. Created at start by TableInitializer.
 */
public final class EditorPackTable {

    private static final String TABLE_NAME = "editor_pack";

    private static final EditorPackTable INSTANCE = new EditorPackTable();

    private EditorPackTable() {
    }

    public static EditorPackTable getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, pack_id TEXT, name TEXT, sort INTEGER)");
    }
}
