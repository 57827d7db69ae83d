package sf;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Books the user has read to the end. A book is keyed by its id, or by its name when it has no id
 * (local books).
 */
public final class ReadProgressManager {

    public static final String KEY_FINISHED_BOOKS = "key_read_finished_books";

    private static final ReadProgressManager INSTANCE = new ReadProgressManager();

    private ReadProgressManager() {
    }

    public static ReadProgressManager getInstance() {
        return INSTANCE;
    }

    public boolean isReadFinished(int bookId, String bookName) {
        String key = bookId > 0 ? String.valueOf(bookId) : bookName;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String stored = SPHelper.getInstance().getString(KEY_FINISHED_BOOKS, "");
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        for (String item : stored.split("\n")) {
            if (key.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
