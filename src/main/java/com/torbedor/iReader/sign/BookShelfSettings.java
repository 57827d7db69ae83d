package com.torbedor.iReader.sign;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import app.main.MainTabs;

/**
 * The bookshelf's sign and read-time state: the server's shelf sign info and header digest, the
 * shelf's layout setting and current folder. A sign result that arrives while the user is away
 * from the shelf is kept as pending and shown on return.
 */
public class BookShelfSettings {
    private static final String TAG = "BookShelfSettings";
    private static final String PATH_SHELF_SIGN = "/zybook3/app/app.php?ca=Sign.ShelfInfo";
    private static final String KEY_GRID_MODE = "shelf_grid_mode";

    private static final BookShelfSettings INSTANCE = new BookShelfSettings();

    private WeakReference<BookShelfFragment> viewRef;
    private ShelfSignInfo shelfSignInfo;
    private DigestData signData;
    private String currentFolder;
    private boolean onShelf;
    private boolean pendingSign;

    protected BookShelfSettings() {
    }

    public static BookShelfSettings getInstance() {
        return INSTANCE;
    }

    public static BookShelfSettings instance() {
        return INSTANCE;
    }

    public void attachView(BookShelfFragment fragment) {
        viewRef = new WeakReference<>(fragment);
        onShelf = true;
    }

    /**
     * The attached shelf, or null.
     */
    public BookShelfFragment getShelf() {
        return viewRef == null ? null : viewRef.get();
    }

    public void init(Activity activity) {
        refreshSignState();
    }

    public void release(Activity activity) {
        viewRef = null;
    }

    public ShelfSignInfo getShelfSignInfo() {
        return shelfSignInfo;
    }

    public DigestData getSignData() {
        return signData;
    }

    /**
     * The sign calendar has been shown; the digest no longer asks for it.
     */
    public void clearCalendarFlag() {
        if (signData != null && signData.mDataType == 1) {
            signData.mDataType = 0;
        }
    }

    /**
     * The sign page of the current sign info, or null before the info arrives.
     */
    public WelfareEntry getWelfareEntry() {
        ShelfSignInfo info = shelfSignInfo;
        if (info == null || TextUtils.isEmpty(info.jumpUrl)) {
            return null;
        }
        return new WelfareEntry(info.jumpUrl, info.activityId);
    }

    /**
     * Fetches the sign info again. showPopup asks for the result to be shown; listener (or the
     * attached shelf when null) is refreshed once the answer, or a failure, is in.
     */
    public void requestSign(final boolean showPopup, final ShelfTimeListener listener) {
        String url = URL.appendURLParam(URL.URL_BASE_PHP + PATH_SHELF_SIGN);
        PluginRely.getUrlString(false, url, new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... extras) {
                if (event == 5 && data instanceof String) {
                    parse((String) data);
                } else if (event != 0 && event != -1) {
                    return;
                }
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(showPopup, listener);
                    }
                });
            }
        }, null);
    }

    private void parse(String data) {
        ShelfSignInfo info = ShelfSignInfo.parse(data);
        if (info == null) {
            return;
        }
        shelfSignInfo = info;
        try {
            JSONObject body = new JSONObject(data).optJSONObject("body");
            JSONObject digest = body != null ? body.optJSONObject("digest") : null;
            signData = digest != null ? JSON.parseObject(digest.toString(), DigestData.class) : null;
        } catch (Exception e) {
            LOG.E(TAG, "digest parse failed: " + e.getMessage());
        }
    }

    private void deliver(boolean showPopup, ShelfTimeListener listener) {
        if (showPopup && !(onShelf && MainTabs.currentTab == 0)) {
            pendingSign = true;
            return;
        }
        notifyView(listener);
    }

    private void notifyView(ShelfTimeListener listener) {
        ShelfTimeListener target = listener;
        if (target == null && viewRef != null) {
            target = viewRef.get();
        }
        if (target != null && target.isReady()) {
            if (target instanceof BookShelfFragment) {
                ((BookShelfFragment) target).updateTopView();
            }
            target.onRefresh();
        }
    }

    public void refreshSignState() {
        requestSign(false, null);
    }

    /**
     * Shows the state already known without asking the server.
     */
    public void syncSignState() {
        notifyView(null);
    }

    /**
     * force fetches anew; otherwise the known state is shown, or fetched when there is none.
     */
    public void refreshSign(boolean force) {
        if (force || shelfSignInfo == null) {
            refreshSignState();
        } else {
            syncSignState();
        }
    }

    public void refreshReadTime(boolean force) {
        refreshSign(force);
    }

    /**
     * A watched reward video may have earned sign rewards.
     */
    public void onRewardVideoReply() {
        refreshSignState();
    }

    /**
     * The sign page returned OK.
     */
    public void handleResult() {
        refreshSignState();
    }

    public void onPushPermissionResult(boolean granted) {
        AutoSignManager.getInstance().onPermissionResult(granted);
    }

    public void onLeaveBookShelf() {
        onShelf = false;
    }

    public boolean hasPendingSign() {
        return pendingSign;
    }

    public void showPendingSign() {
        onShelf = true;
        pendingSign = false;
        notifyView(null);
    }

    public boolean isGridMode() {
        return SPHelper.getInstance().getBoolean(KEY_GRID_MODE, true);
    }

    /**
     * In grid mode the shelf shows its header.
     */
    public boolean isShelfHeaderShown() {
        return isGridMode();
    }

    public void setCurrentFolder(String name) {
        currentFolder = name;
    }

    /**
     * Makes name the current folder; refresh redraws the shelf for it.
     */
    public void applyFolder(boolean refresh, String name) {
        currentFolder = name;
        if (refresh) {
            notifyView(null);
        }
    }

    /**
     * Where the shelf's sign entry leads.
     */
    public static class WelfareEntry {
        public final String url;
        private final String id;

        WelfareEntry(String url, String id) {
            this.url = url;
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
