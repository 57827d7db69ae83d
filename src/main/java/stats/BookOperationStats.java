package stats;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.CloudSyncDialogs;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.ArrayList;
import java.util.List;

import app.main.ShelfDataManager;
import app.main.ShelfSyncManager;
import sync.CloudSyncState;
import sync.SyncTrafficCallback;

/**
 * Records the shelf operations that the cloud sync of the shelf must carry (books and folders
 * added, moved, renamed or deleted), and holds the user's cloud sync choices: auto sync on or off,
 * and whether a mobile network may be used.
 *
 * Records are reported at once, or, between setStage(1) and setStage(2), collected and reported
 * together. Reporting marks the shelf as changed (CloudSyncState) and syncs when allowed.
 */
public class BookOperationStats {

    /** Operation codes of a record. */
    public static final int OP_RENAME = 0;
    public static final int OP_MOVE = 1;
    public static final int OP_DELETE = 2;

    public static final String KEY_AUTO_SYNC_SHELF = "auto_sync_book_shelf";
    public static final String KEY_MOBILE_TRAFFIC = "use_mobile_traffic_sync_book";
    private static final String KEY_AUTO_SYNC_DIALOG_TIME = "key_show_auto_sync_dialog_time";
    private static final String KEY_AUTO_SYNC_DIALOG_DISMISS = "key_auto_sync_dialog_dismiss_count";

    private static final long AUTO_SYNC_DIALOG_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final int AUTO_SYNC_DIALOG_MAX_DISMISS = 3;

    /** Whether the auto-sync suggestion may be shown at all. */
    public static boolean autoSyncDialogEnabled = true;
    /** The user allowed the mobile network for this session only. */
    public static boolean allowMobileTrafficOnce;
    /** False after the user cancelled the traffic dialog in this session. */
    public static boolean trafficAllowed = true;
    public static boolean trafficDialogShowing;
    /** Whether the clear-invalid-books run shows its notice. */
    public static boolean showRefreshTip;
    /** Whether the shelf page is in the foreground. */
    public static boolean isForeground;
    /** Set while invalid books are being cleared; the shelf shows the notice when it comes back. */
    public static boolean needRefresh;

    private static final List<String> records = new ArrayList<>();
    private static boolean collecting;

    protected BookOperationStats() {
    }

    // ------------------------------------------------------------ records

    public static void onBookOperation(BookHolder holder, int op) {
        recordBook(holder, op);
    }

    public static void record(BookHolder holder, int op) {
        recordBook(holder, op);
    }

    public static void recordBook(BookHolder holder, int op) {
        if (holder == null) {
            return;
        }
        String key = holder.mBookId > 0 ? String.valueOf(holder.mBookId) : holder.mBookPath;
        addRecord("book:" + key + ":" + op);
    }

    public static void recordFolder(String folderName, int op) {
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        addRecord("folder:" + folderName + ":" + op);
    }

    public static void reportDelete(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        addRecord("book:" + path + ":" + OP_DELETE);
    }

    /**
     * 1 starts collecting records, 2 stops; the collected ones are then handed to report().
     */
    public static synchronized void setStage(int stage) {
        collecting = stage == 1;
    }

    public static synchronized List<String> getRecord() {
        return new ArrayList<>(records);
    }

    public static void report(List<String> reported) {
        if (reported == null || reported.isEmpty()) {
            return;
        }
        synchronized (BookOperationStats.class) {
            records.removeAll(reported);
        }
        SPHelper.getInstance().setBoolean(CloudSyncState.KEY_SHELF_CHANGED, true);
        if (isSyncAllowed()) {
            sync();
        }
    }

    private static void addRecord(String record) {
        boolean reportNow;
        synchronized (BookOperationStats.class) {
            records.add(record);
            reportNow = !collecting;
        }
        if (reportNow) {
            report(getRecord());
        }
    }

    // ------------------------------------------------------------ events

    public static void recordEvent(String event) {
        BEvent.event("bookshelf_" + event);
    }

    public static void reportEvent(String event) {
        recordEvent(event);
    }

    public static void reportRefreshTab() {
        BEvent.event("bookshelf_refresh_tab");
    }

    // ------------------------------------------------------------ sync state

    public static boolean isLoggedIn() {
        return PluginRely.isLoginSuccess();
    }

    public static boolean isAutoSyncOpened() {
        return SPHelper.getInstance().getBoolean(KEY_AUTO_SYNC_SHELF, false);
    }

    /**
     * The shelf syncs by itself: auto sync is on and a user is logged in.
     */
    public static boolean isEnabled() {
        return isAutoSyncOpened() && isLoggedIn();
    }

    /**
     * The user chose to always allow the mobile network.
     */
    public static boolean allowMobileDownload() {
        return SPHelper.getInstance().getInt(KEY_MOBILE_TRAFFIC, -2) == 1;
    }

    public static boolean hasConfirmedTraffic() {
        return allowMobileTrafficOnce;
    }

    /**
     * A sync may run now: it is enabled and the network is Wi-Fi, or the mobile network is allowed.
     */
    public static boolean isSyncAllowed() {
        if (!isEnabled()) {
            return false;
        }
        int netType = Device.getNetType();
        if (netType == -1) {
            return false;
        }
        return netType == 3 || allowMobileDownload() || allowMobileTrafficOnce;
    }

    public static void sync() {
        ShelfSyncManager.getInstance().sync();
    }

    public static void showTrafficDialog(Activity activity, final SyncTrafficCallback callback) {
        if (activity == null || trafficDialogShowing) {
            return;
        }
        trafficDialogShowing = true;
        CloudSyncDialogs.showTrafficSyncDialog(activity, new SyncTrafficCallback() {
            @Override
            public void onResult(int result) {
                trafficAllowed = result == 1;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The auto-sync suggestion is due a week after it was last shown, and no more after it was
     * dismissed three times.
     */
    public static boolean isAutoSyncDialogDue() {
        if (SPHelper.getInstance().getInt(KEY_AUTO_SYNC_DIALOG_DISMISS, 0) >= AUTO_SYNC_DIALOG_MAX_DISMISS) {
            return false;
        }
        long lastShown = SPHelper.getInstance().getLong(KEY_AUTO_SYNC_DIALOG_TIME, 0);
        return System.currentTimeMillis() - lastShown >= AUTO_SYNC_DIALOG_INTERVAL;
    }

    public static void onAutoSyncDialogDismiss() {
        if (isAutoSyncOpened()) {
            return;
        }
        int count = SPHelper.getInstance().getInt(KEY_AUTO_SYNC_DIALOG_DISMISS, 0);
        SPHelper.getInstance().setInt(KEY_AUTO_SYNC_DIALOG_DISMISS, count + 1);
    }

    // ------------------------------------------------------------ shelf helpers

    /**
     * Where a custom cover chosen by the user is kept.
     */
    public static String getCustomCoverPath(String coverId) {
        return PATH.getCoverDir() + "custom/" + coverId;
    }

    /**
     * The shelf recommendation should follow shelf changes only while it is switched on.
     */
    public static boolean needRefreshRecommend() {
        return ShelfDataManager.getInstance().isShelfRecommendEnabled();
    }
}
