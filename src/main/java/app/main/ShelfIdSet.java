package app.main;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;

/**
 * A set of book ids kept in preferences as one comma-separated value.
 */
class ShelfIdSet {

    private final String key;

    ShelfIdSet(String key) {
        this.key = key;
    }

    boolean contains(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        String stored = SPHelper.getInstance().getString(key, "");
        return ("," + stored + ",").contains("," + bookId + ",");
    }

    /**
     * @return true when the id was in the set
     */
    boolean remove(String bookId) {
        if (!contains(bookId)) {
            return false;
        }
        String stored = "," + SPHelper.getInstance().getString(key, "") + ",";
        stored = stored.replace("," + bookId + ",", ",");
        SPHelper.getInstance().setString(key, stored.length() <= 2 ? "" : stored.substring(1, stored.length() - 1));
        return true;
    }
}
