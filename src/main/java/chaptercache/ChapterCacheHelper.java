package chaptercache;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;

/**
 * The reader's chapter cache, kept per book under the cache folder.
 */
public final class ChapterCacheHelper {

    private ChapterCacheHelper() {
    }

    /**
     * Deletes the cached chapters of the book with this id.
     */
    public static void clearBook(String bookId) {
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            return;
        }
        FILE.deleteDirectory(new File(PATH.getCacheDir() + bookId));
    }
}
