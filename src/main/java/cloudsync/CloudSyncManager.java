package cloudsync;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;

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
}
