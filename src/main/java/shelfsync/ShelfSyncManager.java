package shelfsync;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Shelf settings carried by the cloud sync of the shelf.
 */
public class ShelfSyncManager {

    public static final String KEY_SORT_MODE = "key_shelf_sync_sort_mode";

    private static final ShelfSyncManager INSTANCE = new ShelfSyncManager();

    private ShelfSyncManager() {
    }

    public static ShelfSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records the chosen sort menu id and marks the shelf for the next sync.
     */
    public void updateSortMode(int sortMenuId) {
        SPHelper.getInstance().setInt(KEY_SORT_MODE, sortMenuId);
        app.main.ShelfSyncManager.getInstance().sync();
    }
}
