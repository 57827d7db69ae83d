package cloudsync;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.cloud3.vo.CloudBook;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.cloud3.vo.CloudCallback;
import com.torbedor.iReader.cloud3.vo.CloudListCallback;

import java.util.ArrayList;
import java.util.List;

import app.cloudsync.CloudRequest;
import clouddownload.CloudDownloadManager;

/**
 * Cloud copies of the user's shelf books. A synced local book whose file is gone is brought back
 * by downloading it again.
 */
public class CloudSyncManager {

    private static final CloudSyncManager INSTANCE = new CloudSyncManager();

    private CloudSyncManager() {
    }

    public static CloudSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the download of the book's cloud copy. When no download of it is recorded, the user is
     * told the file is missing.
     */
    public void restoreBook(BookHolder book) {
        if (book == null || TextUtils.isEmpty(book.mBookPath)) {
            return;
        }
        if (CloudDownloadManager.getInstance().getDownloadInfo(book.mBookPath) == null) {
            APP.showToast("书籍文件不存在，无法从云端恢复");
            return;
        }
        CloudDownloadManager.getInstance().startDownload(book.mBookPath);
    }

    /**
     * A page of the user's cloud shelf books. The cloud list comes whole, so it is page 1 of 1 and
     * later pages are empty.
     */
    public void loadBooks(final CloudListCallback<CloudBook> callback, final int page) {
        String user = Account.getInstance().getUserName();
        CloudRequest.listBooks(URL.appendURLParam(URL.URL_CLOUD_BOOK_LIST), user, Account.getInstance().getSessionId())
                .start(new CloudCallback() {
                    @Override
                    public void onResult(List<?> result) {
                        List<CloudBook> books = new ArrayList<>();
                        if (page == 1 && result != null) {
                            for (Object item : result) {
                                CloudBookRecord record = (CloudBookRecord) item;
                                CloudBook book = new CloudBook();
                                book.id = record.bookId;
                                book.name = record.name;
                                books.add(book);
                            }
                        }
                        callback.onSuccess(page, books, 1, result == null ? 0 : result.size());
                    }

                    @Override
                    public void onError(int reason) {
                        callback.onError(APP.getString(com.vellelor.xingmei.R.string.tip_net_error));
                    }
                });
    }
}
