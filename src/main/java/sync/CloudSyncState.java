package sync;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Whether the shelf has changes that have not been synced to the cloud yet.
 */
public final class CloudSyncState {

    public static final String KEY_SHELF_CHANGED = "key_cloud_sync_shelf_changed";

    private CloudSyncState() {
    }

    public static boolean hasChange() {
        return SPHelper.getInstance().getBoolean(KEY_SHELF_CHANGED, false);
    }
}
