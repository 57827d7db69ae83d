package editor;

import com.torbedor.iReader.DB.AppTable;

/**
 * Table editor_emot of the app database: emoticons of the idea editor, by pack. Created at start by TableInitializer.
 */
public final class EditorEmotTable extends AppTable {

    private static final EditorEmotTable INSTANCE = new EditorEmotTable();

    private EditorEmotTable() {
        super("editor_emot", "id INTEGER PRIMARY KEY AUTOINCREMENT, pack_id TEXT, emot TEXT, path TEXT");
    }

    public static EditorEmotTable getInstance() {
        return INSTANCE;
    }
}
