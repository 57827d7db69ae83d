package launcher;

import android.text.TextUtils;

/**
 * Book ids that do not name an online book: empty, "0", or anything but digits (web pages,
 * local files).
 */
public final class WebLauncher {

    private WebLauncher() {
    }

    public static boolean isSpecialBookId(String bookId) {
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            return true;
        }
        return !TextUtils.isDigitsOnly(bookId);
    }
}
