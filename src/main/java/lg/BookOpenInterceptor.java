package lg;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;

import download.LocalDownloadManager;

/**
 * Decides whether a book open is taken over before the reader starts. A book whose file is still
 * being downloaded is not opened; the user is told to wait.
 */
public final class BookOpenInterceptor {

    private BookOpenInterceptor() {
    }

    /**
     * @return true when the open was taken over and the caller must not open the book
     */
    public static boolean intercept(Activity activity, int bookId, String bookPath, int bookType, boolean isCartoon) {
        if (isCartoon || TextUtils.isEmpty(bookPath)) {
            return false;
        }
        if (LocalDownloadManager.getInstance().isDownloading(bookPath)) {
            APP.showToast("书籍下载中，请稍后打开");
            return true;
        }
        return false;
    }

    /**
     * Same check; downSize is the book's download size (a cartoon's downloaded chapter count).
     */
    public static boolean intercept(Activity activity, int bookId, String bookPath, int bookType, int downSize) {
        return intercept(activity, bookId, bookPath, bookType, false);
    }
}
