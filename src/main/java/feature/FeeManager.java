package feature;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;

/**
 * Opens online books.
 */
public final class FeeManager {

    private FeeManager() {
    }

    /**
     * With an encStr the server's open command for it is fetched and run (it carries the fee and
     * chapter information); without one the book's detail page opens.
     *
     * @param showLoading whether a loading dialog shows while the command is fetched
     */
    public static void openOnlineBook(int bookId, String encStr, boolean showLoading) {
        if (!TextUtils.isEmpty(encStr)) {
            if (showLoading) {
                APP.showProgressDialog("");
            }
            BookSHUtil.sendUrlCommand(encStr);
            return;
        }
        Activity activity = APP.getCurrActivity();
        if (bookId > 0 && activity != null) {
            DynPluginLauncher.launch(activity, URL.URL_BOOK_ONLINE_DETAIL + bookId, null);
        }
    }
}
