package app.main;

import android.text.TextUtils;

/**
 * Shelf books that were put there by the shelf recommendation (ShelfRecommendUtil's saved list).
 * Opening such a book makes it a normal shelf book.
 */
public final class ShelfRecommendManager {

    public static final ShelfRecommendManager INSTANCE = new ShelfRecommendManager();

    private ShelfRecommendManager() {
    }

    public static ShelfRecommendManager getInstance() {
        return INSTANCE;
    }

    public boolean isRecommended(int bookId) {
        return ShelfRecommendUtil.INSTANCE.isBookRecommended(bookId);
    }

    public void handleOpen(String bookId) {
        if (TextUtils.isEmpty(bookId) || !TextUtils.isDigitsOnly(bookId)) {
            return;
        }
        ShelfRecommendUtil.INSTANCE.removeBookFromRecommendList(Integer.parseInt(bookId));
    }
}
