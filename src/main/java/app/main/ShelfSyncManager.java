package app.main;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cloud3.vo.CloudCallback;

import java.util.List;

import app.cloudsync.CloudRequest;
import stats.BookOperationStats;
import sync.CloudSyncState;

/**
 * Marks the shelf for cloud sync: the whole shelf is to be uploaded at the next sync, and the
 * shelf views are told to refresh their sync state (message 184). When syncing is allowed (auto
 * sync on, logged in, a network the user allows) the marks and notes of the book read last since
 * the last sync are synced at once; the mark is cleared when the cloud answers.
 */
public final class ShelfSyncManager {

    private static final String KEY_LAST_SYNC_TIME = "key_cloud_sync_last_time";

    private static final ShelfSyncManager INSTANCE = new ShelfSyncManager();

    private ShelfSyncManager() {
    }

    public static ShelfSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        SPHelper.getInstance().setBoolean(CloudSyncState.KEY_SHELF_CHANGED, true);
        APP.sendEmptyMessage(184);
        if (!BookOperationStats.isSyncAllowed()) {
            return;
        }
        final long syncTime = System.currentTimeMillis();
        CloudRequest.syncBook(null, SPHelper.getInstance().getLong(KEY_LAST_SYNC_TIME, 0), URL.URL_CLOUD_SYNC,
                Account.getInstance().getUserName(), Account.getInstance().getSessionId()).start(new CloudCallback() {
            @Override
            public void onResult(List<?> result) {
                SPHelper.getInstance().setLong(KEY_LAST_SYNC_TIME, syncTime);
                SPHelper.getInstance().setBoolean(CloudSyncState.KEY_SHELF_CHANGED, false);
                APP.sendEmptyMessage(184);
            }

            @Override
            public void onError(int reason) {
            }
        });
    }
}
