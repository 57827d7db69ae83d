package app.main;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;

import sync.CloudSyncState;

/**
 * Marks the shelf for cloud sync: the whole shelf is to be uploaded at the next sync, and the
 * shelf views are told to refresh their sync state (message 184).
 */
public final class ShelfSyncManager {

    private static final ShelfSyncManager INSTANCE = new ShelfSyncManager();

    private ShelfSyncManager() {
    }

    public static ShelfSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        SPHelper.getInstance().setBoolean(CloudSyncState.KEY_SHELF_CHANGED, true);
        APP.sendEmptyMessage(184);
    }
}
