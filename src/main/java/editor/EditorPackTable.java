package editor;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table editor_pack of the app database: emoticon packs of the idea editor. Created at start by TableInitializer.
 */
public final class EditorPackTable extends AppTable {

    private static final EditorPackTable INSTANCE = new EditorPackTable();

    private EditorPackTable() {
        super("editor_pack", "id INTEGER PRIMARY KEY AUTOINCREMENT, pack_id TEXT, name TEXT, sort INTEGER");
    }

    public static EditorPackTable getInstance() {
        return INSTANCE;
    }
}
