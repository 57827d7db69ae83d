package com.torbedor.iReader.online.ui.booklist.detail;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.net.HttpEventCallback;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Shares several shelf books at once: the server turns their ids into a book list and answers
 * {"code","msg","body":{"id","name","desc","cover"}}, which goes to the callback as event 5
 * (event 0 on failure).
 */
public class BookListShareHelper {
    private static final String PATH_CREATE = "/zybook3/app/app.php?ca=Booklist.ShareBooks";

    public void shareBooks(List<BookHolder> books, final HttpEventCallback callback) {
        StringBuilder ids = new StringBuilder();
        if (books != null) {
            for (BookHolder book : books) {
                if (book != null && book.mBookId > 0) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(book.mBookId);
                }
            }
        }
        if (TextUtils.isEmpty(ids)) {
            callback.onHttpEvent(0, null);
            return;
        }
        String url = URL.appendURLParam(URL.URL_BASE_PHP + PATH_CREATE);
        try {
            PluginRely.postUrlString(false, url, new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int event, Object data, Object... params) {
                    if (event == 0 || event == 5) {
                        callback.onHttpEvent(event, data);
                    }
                }
            }, null, "bookIds=" + ids);
        } catch (UnsupportedEncodingException e) {
            callback.onHttpEvent(0, null);
        }
    }
}
