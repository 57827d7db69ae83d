package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionPageInfo;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.story.Activity_BookBrowser_STORY;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CacheChecker;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;
import com.vellelor.xingmei.R;
import app.main.ShelfDao;
import download.ChapterDownloadListener;
import download.ChapterDownloadTask;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import skin.SkinConfig;
import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * The host services that plugins and plugin-style code rely on. Every call goes to the app's own
 * classes (APP, URL, Account, SPHelper, DBAdapter, the launcher...).
 */
public class PluginRely {

    private static final String TAG = "PluginRely";

    public static final String URL_BASE_PHP = URL.URL_BASE_PHP;

    /** HTTP event: the request failed. */
    public static final int HTTP_EVENT_ON_ERROR = 0;
    /** HTTP event: the response text arrived (the data is a String). */
    public static final int HTTP_EVENT_ON_TEXT_INFO = 5;

    /** Set to 1 to open the book list tab the next time the bookshelf builds its tabs. */
    public static int NeedJumpToBookList;

    private static final long QUICK_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private static final List<OnPlayStateChangedListener> playStateListeners = new CopyOnWriteArrayList<>();

    // ------------------------------------------------------------------ app and device

    public static Context getAppContext() {
        return APP.getAppContext();
    }

    /**
     * A drawable of the app's resources.
     */
    public static android.graphics.drawable.Drawable getDrawable(int resId) {
        return APP.getAppContext().getResources().getDrawable(resId);
    }

    /**
     * A colour of the app's resources.
     */
    public static int getColor(int resId) {
        return APP.getAppContext().getResources().getColor(resId);
    }

    public static String getPackageName() {
        return APP.getPackageName();
    }

    public static Activity getCurrActivity() {
        return APP.getCurrActivity();
    }

    public static boolean isDebug() {
        return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app version; settings that must be reset for every new version use it in their keys.
     */
    public static String getAPIVersion() {
        return Device.APP_UPDATE_VERSION;
    }

    public static int getDisplayWidth() {
        return DeviceInfor.DisplayWidth();
    }

    public static int getDisplayHeight() {
        return DeviceInfor.DisplayHeight();
    }

    /**
     * Whether the night theme is on.
     */
    public static boolean getEnableNight() {
        return ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
    }

    /**
     * How dark (0..1) night mode shades the views it dims: the main tabs' night mask (0x80).
     */
    public static float getNightPercentDim() {
        return 0x80 / 255f;
    }

    public static int getNetType() {
        return Device.getNetType();
    }

    /**
     * The network type read now (-1 without a network), see Device.getNetType().
     */
    public static int getNetTypeImmediately() {
        return Device.getNetType();
    }

    public static void runOnUiThread(Runnable task) {
        APP.runOnMainThread(task);
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean inQuickClick() {
        return inQuickClick(QUICK_CLICK_INTERVAL);
    }

    public static synchronized boolean inQuickClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void showToast(String msg) {
        APP.showToast(msg);
    }

    public static void showToast(int resId) {
        APP.showToast(resId);
    }

    public static void hideProgressDialog() {
        APP.hideProgressDialog();
    }

    public static void overridePendingTransitionAlpha(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // ------------------------------------------------------------------ preferences

    public static void setSPBoolean(String key, boolean value) {
        SPHelper.getInstance().setBoolean(key, value);
    }

    public static boolean getSPBoolean(String key, boolean defValue) {
        return SPHelper.getInstance().getBoolean(key, defValue);
    }

    public static void setSPString(String key, String value) {
        SPHelper.getInstance().setString(key, value);
    }

    public static String getSPString(String key, String defValue) {
        return SPHelper.getInstance().getString(key, defValue);
    }

    // ------------------------------------------------------------------ account and modes

    public static String getUserName() {
        return Account.getInstance().getUserName();
    }

    /**
     * Signed in as a real user (not the device's visitor account).
     */
    public static boolean isLoginSuccess() {
        return Account.getInstance().isLoggedIn();
    }

    private static Boolean sAccountAtFirstLoad;

    /**
     * Whether an account was already on this device when the app first asked in this run (the
     * answer stays the same for the run, so a first-load flow can wait for the account to arrive).
     */
    public static boolean hasAccountFirstLoad() {
        if (sAccountAtFirstLoad == null) {
            sAccountAtFirstLoad = Account.getInstance().hasAccount();
        }
        return sAccountAtFirstLoad;
    }

    public static String getUserSSID() {
        return Account.getInstance().getSessionId();
    }

    /**
     * Runs the task now when signed in, otherwise after a successful login.
     */
    public static void doAfterLogin(Activity activity, Runnable task) {
        if (isLoginSuccess()) {
            task.run();
        } else {
            login(activity, task);
        }
    }

    public static void login(Activity activity) {
        AccountLoginHelper.startLogin(activity);
    }

    public static void login(Activity activity, Runnable onLogin) {
        AccountLoginHelper.login(activity, onLogin);
    }

    public static void addSignParam(Map<String, String> params) {
        AccountHelper.addSignParam(params);
    }

    public static boolean isCurrentTeenagersMode() {
        return SkinConfig.getInstance().isNewMode();
    }

    public static int getCurrentMode() {
        return FreeControl.getInstance().getCurrentMode();
    }

    public static boolean isCurrentFreeMode() {
        return FreeControl.getInstance().isCurrentFreeMode();
    }

    // ------------------------------------------------------------------ network

    public static String appendURLParam(String url) {
        return URL.appendURLParam(url);
    }

    /**
     * GET; with useCache a cached answer is given first and then refreshed from the network.
     * Events go to the listener (0 error, 5 text).
     */
    public static void getUrlString(boolean useCache, String url, IPluginHttpListener listener,
                                    IPluginHttpCacheListener cacheListener) {
        getUrlString(cachePolicy(useCache), url, listener, cacheListener);
    }

    /**
     * GET with a CachedHttpRequest.CachePolicy code.
     */
    public static void getUrlString(int cachePolicy, String url, IPluginHttpListener listener,
                                    IPluginHttpCacheListener cacheListener) {
        createRequest(listener, cacheListener).requestGet(url, cachePolicy, 0);
    }

    /**
     * POST of the UTF-8 body; see getUrlString.
     */
    public static void postUrlString(boolean useCache, String url, IPluginHttpListener listener,
                                     IPluginHttpCacheListener cacheListener, String body)
            throws UnsupportedEncodingException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        createRequest(listener, cacheListener).requestPost(url, bytes, cachePolicy(useCache), 0);
    }

    private static int cachePolicy(boolean useCache) {
        return (useCache ? CachedHttpRequest.CachePolicy.CACHE_THEN_NET : CachedHttpRequest.CachePolicy.NET_ONLY).getCode();
    }

    private static CachedHttpRequest createRequest(final IPluginHttpListener listener,
                                                   final IPluginHttpCacheListener cacheListener) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event == 6 && data instanceof byte[]) {
                    // the plugin API answers text: a byte answer (GET/POST legacy) goes on as event 5
                    event = 5;
                    data = new String((byte[]) data, java.nio.charset.StandardCharsets.UTF_8);
                }
                if (listener != null) {
                    listener.onHttpEvent(event, data);
                }
            }
        });
        if (cacheListener != null) {
            request.setCacheValidator(new CacheChecker() {
                @Override
                public boolean isCacheAvailable(String content) {
                    return cacheListener.isCacheAvailable(content);
                }
            });
        }
        return request;
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> jsonToArray(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    // ------------------------------------------------------------------ broadcasts and images

    public static void registerReceiverLocalBroadCast(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiverLocalBroadCast(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(receiver);
    }

    public static void sendLocalBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }

    public static void loadImage(String url, ZyImageLoaderListener listener, int maxWidth, int maxHeight,
                                 Bitmap.Config config) {
        ZyImageLoader.getInstance().get(url, listener, maxWidth, maxHeight, config);
    }

    public static void loadImage(String url, final ImageView view, int maxWidth, int maxHeight) {
        loadImage(view, url, maxWidth, maxHeight, null);
    }

    public static void loadImage(final ImageView view, String url, int maxWidth, int maxHeight, Bitmap.Config config) {
        ZyImageLoader.getInstance().get(url, new ZyImageLoaderListener() {
            @Override
            public void onResponse(Bitmap bitmap, String imageUrl, boolean isImmediate) {
                if (view != null && bitmap != null && !bitmap.isRecycled()) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Exception exception, String imageUrl, Drawable errorDrawable) {
                LOG.E(TAG, "load image failed: " + imageUrl, exception);
            }
        }, maxWidth, maxHeight, config);
    }

    // ------------------------------------------------------------------ analytics

    /**
     * A named behaviour event with JSON properties.
     */
    public static void trackSensorEvent(String eventName, JSONObject properties) {
        BehaviorConfig.onEvent(eventName, properties);
    }

    public static void captureException(Exception e) {
        CrashHandler.throwCustomCrash(e);
    }

    public static void event(String name, Map<String, String> params) {
        BEvent.event(name, params);
    }

    /**
     * A click event given as the JSON of an event map; it is queued, not sent in real time.
     */
    public static void clickEventNoRealtime(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            LOG.e(e);
            return;
        }
        BEvent.clickEvent(map, false, null);
    }

    /**
     * Reports the page that is now shown (page, page_type, page_key and where it was opened from).
     */
    public static void setPageInfo(Bundle pageInfo) {
        CollectionPageInfo info = CollectionPageInfo.parserSensorPageInfo(pageInfo);
        Map<String, String> map = new HashMap<>();
        map.put("page", info.page);
        map.put("page_type", info.pageType);
        map.put("page_key", info.pageKey);
        map.put("from_page", info.fromPage);
        map.put("from_page_type", info.fromPageType);
        map.put("from_page_key", info.fromPageKey);
        BEvent.event("page_view", map);
    }

    // ------------------------------------------------------------------ pages and navigation

    public static void startActivityOrFragment(Activity activity, String url, Bundle args) {
        DynPluginLauncher.open(false, activity, url, args, -1, true);
    }

    public static void startActivityOrFragmentForResult(Activity activity, String url, Bundle args, int requestCode,
                                                        boolean isPlugin) {
        DynPluginLauncher.open(false, activity, url, args, requestCode, isPlugin);
    }

    /**
     * The fragment on top of the stack that holds the given fragment.
     */
    public static BaseFragment getTopFragment(BaseFragment fragment) {
        CoverFragmentManager manager = fragment.getCoverFragmentManager();
        if (manager == null && fragment.getActivity() instanceof ActivityBase) {
            manager = ((ActivityBase) fragment.getActivity()).getCoverFragmentManager();
        }
        return manager == null ? null : manager.getTopFragment();
    }

    /**
     * Whether the bookshelf tab of the main page is what the user sees.
     */
    public static boolean isInBookShelf() {
        Activity activity = getCurrActivity();
        if (!(activity instanceof ActivityBookShelf)) {
            return false;
        }
        BaseFragment top = ((ActivityBookShelf) activity).getCoverFragmentManager().getTopFragment();
        return top instanceof MainTabFragment
                && ((MainTabFragment) top).getCurrentFragment() instanceof BookShelfFragment;
    }

    /**
     * The main tab shown first at launch, -1 when none was chosen.
     */
    public static int getFirstEnterTabIndext() {
        return SPHelper.getInstance().getInt("first_enter_index", -1);
    }

    /**
     * Switches the main page to the book store tab and the channel.
     */
    public static void jumpToBookStoreChannel(Activity activity, int tabIndex, String channelKey, String channelId) {
        if (activity instanceof ActivityBookShelf) {
            ((ActivityBookShelf) activity).goToBookStoreChannel(tabIndex, channelKey);
        }
    }

    public static void jumpToBookStoreTargetChannel(Activity activity, String channelKey) {
        jumpToBookStoreChannel(activity, 1, channelKey, null);
    }

    /**
     * Switches the main page to the book store tab (its first channel when no channel was chosen
     * before; preferenceIndex is the user's preference page of the store).
     */
    public static void jumpToBookStore(Activity activity, boolean animate, int preferenceIndex) {
        jumpToBookStoreChannel(activity, 1, null, null);
    }

    /**
     * The reading-time page of the user centre.
     */
    public static String getReadTimeUrl() {
        return URL.appendURLParam(URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadTime.Index");
    }

    /**
     * Runs a "doCommend" command (JSON) of the web pages: {"Action": ..., "Data": {...}}. The
     * commands are executed by the page that owns the web view; here the command to open a url
     * ("Data.url") is carried out, the others go to JavascriptAction (a chapter's download...).
     */
    public static void invokeJavascriptActionDoCommend(String command) {
        invokeJavascriptActionDoCommend(command, false);
    }

    public static void invokeJavascriptActionDoCommend(String command, boolean fromPush) {
        try {
            JSONObject data = new JSONObject(command).optJSONObject("Data");
            String url = data == null ? null : data.optString("url", null);
            if (!TextUtils.isEmpty(url)) {
                DynPluginLauncher.open(false, getCurrActivity(), url, null, -1, true);
                return;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        new JavascriptAction().do_command(command);
    }

    // ------------------------------------------------------------------ books

    /**
     * Whether the signed-in user is VIP, as the server said (not VIP until it says so).
     */
    public static boolean getIsVip() {
        return FreeControl.getInstance().isBigVipAndLoginSuccess();
    }

    /**
     * Opens the detail page of the online book (the book-detail plugin page).
     */
    public static void openBookDetail(String bookId) {
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        DynPluginLauncher.startFragment(getCurrActivity(), "plugin://pluginwebdiff_bookdetail/BookDetailFragment", bundle);
    }

    /**
     * Whether the online book is on the shelf.
     */
    public static boolean isExistInBookshelf(int bookId) {
        return queryShelfBookPath(bookId) != null;
    }

    /**
     * Puts the online book on the shelf unless it is there already; showTip toasts the result.
     */
    public static void addToBookShelf(int bookId, boolean showTip) {
        addToBookShelf(bookId, "", "", showTip);
    }

    /**
     * Puts a listed online book on the shelf under the list's name and author; the shelf reloads
     * to show it (message 185, as for an imported book).
     */
    public static void addToBookShelf(int bookId, String name, String author, boolean showTip) {
        if (bookId <= 0 || isExistInBookshelf(bookId)) {
            return;
        }
        BookItem item = new BookItem();
        item.mBookID = bookId;
        item.mName = name == null ? "" : name;
        item.mAuthor = author == null ? "" : author;
        item.mFile = UUID.randomUUID().toString();
        boolean added = DBAdapter.getInstance().insertBook(item) >= 0;
        if (added) {
            ShelfDao.notifyShelf();
        }
        if (showTip && added) {
            showToast(R.string.h5_add_bookshelf_success);
        }
    }

    /**
     * Risk books are taken down and must not be opened; the ids come from the server list
     * stored under "risk_book_ids" (comma separated).
     */
    public static boolean isRiskedBook(String bookId) {
        String ids = getSPString("risk_book_ids", "");
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(bookId)) {
            return false;
        }
        for (String id : ids.split(",")) {
            if (bookId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    public static void openBook2Story(final Activity activity, final int bookId) {
        openBook2Story(activity, bookId, null);
    }

    /**
     * Opens a short story in the story reader. A story that is not on the shelf is read from its
     * chapter file, downloaded from the server first unless it is there already; it goes by the
     * name the caller has (null: none).
     */
    public static void openBook2Story(final Activity activity, final int bookId, final String bookName) {
        openBook2Story(activity, bookId, bookName, null);
    }

    /**
     * onOpened runs once the story reader is started (not when the chapter's download fails).
     */
    public static void openBook2Story(final Activity activity, final int bookId, final String bookName, final Runnable onOpened) {
        openBookById(activity, Activity_BookBrowser_STORY.class, bookId, bookName, onOpened);
    }

    /**
     * Opens a book by its id in the reader given: a book that is not on the shelf is read from its
     * first chapter's file, downloaded from the server first unless it is there already.
     */
    private static void openBookById(final Activity activity, final Class<?> reader, final int bookId, final String bookName, final Runnable onOpened) {
        String path = queryShelfBookPath(bookId);
        final String chapPath = path == null && bookId > 0 ? PATH.getChapPathName(bookId, 1) : null;
        if (chapPath == null || FILE.isExist(chapPath)) {
            startReader(activity, reader, path != null ? path : chapPath, bookId, bookName, true, false);
            if (onOpened != null) {
                onOpened.run();
            }
            return;
        }
        ChapterDownloadTask task = new ChapterDownloadTask(URL.appendURLParam(Util.getBookChapTmpDownloadURL(bookId, 1)),
                null, chapPath, bookId, 1);
        task.setListener(new ChapterDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                startReader(activity, reader, chapPath, bookId, bookName, true, false);
                if (onOpened != null) {
                    onOpened.run();
                }
            }

            @Override
            public void onFail() {
                showToast(R.string.tip_net_error);
            }
        });
        task.start();
    }

    public static void openLocalBook(String bookId) {
        int id = parseId(bookId);
        startReader(getCurrActivity(), Activity_BookBrowser_TXT.class, queryShelfBookPath(id), id, null, false, false);
    }

    public static void openBookOnlineByBookId(String bookId, String from) {
        openBookById(getCurrActivity(), Activity_BookBrowser_TXT.class, parseId(bookId), null, null);
        LOG.I(TAG, "open online book " + bookId + " from " + from);
    }

    /**
     * Opens a shelf book in its reader (short stories in the story reader).
     */
    public static void openBook(BookHolder book, Activity activity, boolean onlineRead, boolean fromWeb) {
        if (book == null) {
            return;
        }
        Class<?> reader = book.isMelneLia() ? Activity_BookBrowser_STORY.class : Activity_BookBrowser_TXT.class;
        startReader(activity, reader, book.mBookPath, book.mBookId, null, onlineRead, fromWeb);
    }

    /**
     * Looks up the audio books related to the one just opened. The lookup belongs to the book
     * store plugin, so without it nothing is fetched.
     */
    public static void fetchSameAudioInfo(String bookId) {
        if (!PluginManager.loadDiffPlugin("pluginwebdiff_bookstore")) {
            LOG.I(TAG, "no related audio lookup for " + bookId);
        }
    }

    /**
     * Seconds of listening recorded on this device and not yet reported.
     */
    public static int getLocalAllListenTime() {
        return SPHelper.getInstance().getInt("local_all_listen_time", 0);
    }

    public static void addPlayStateCallback(OnPlayStateChangedListener listener) {
        if (listener != null && !playStateListeners.contains(listener)) {
            playStateListeners.add(listener);
        }
    }

    public static void removePlayStateCallback(OnPlayStateChangedListener listener) {
        playStateListeners.remove(listener);
    }

    private static String queryShelfBookPath(int bookId) {
        if (bookId <= 0) {
            return null;
        }
        Cursor cursor = DBAdapter.getInstance().queryBooks("bookid=?", null, new String[]{String.valueOf(bookId)});
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("path")) : null;
        } finally {
            cursor.close();
        }
    }

    private static int parseId(String bookId) {
        try {
            return Integer.parseInt(bookId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void startReader(Activity activity, Class<?> reader, String path, int bookId, String bookName,
                                    boolean onlineRead, boolean fromWeb) {
        Context context = activity != null ? activity : getAppContext();
        Intent intent = new Intent(context, reader);
        if (path != null) {
            intent.putExtra("FilePath", path);
        }
        intent.putExtra("BookId", bookId);
        if (bookName != null) {
            intent.putExtra("BookName", bookName);
        }
        intent.putExtra("OnlineRead", onlineRead);
        intent.putExtra("FromWeb", fromWeb);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ callbacks

    public interface IPluginHttpListener {
        <T> void onHttpEvent(int event, Object data, Object... params);
    }

    public interface IPluginHttpCacheListener {
        <T> boolean isCacheAvailable(String cache, Object... params);
    }

    public interface IPluginShelfLongClickListener {
        void onLongClick(int position);
    }

    public interface OnThemeChangeListener {
        void OnThemeChange(Bundle args);
    }

    public interface OnBookShlefResumeListener {
        void OnBookShelfResume(Bundle args);
    }

    public interface OnBookShlefPauseListener {
        void OnBookShelfPause(Bundle args);
    }

    public interface OnbookListTypeChangeListener {
        void OnbookListTypeChange(String type);
    }

    /**
     * Batch download events of a download model (modelType) and task kind (taskType).
     */
    public interface OnDownloadStateChangedListener {
        void onStart(int modelType, int taskType);

        void onCompleted(int modelType, int taskType);

        void onError(int modelType, int taskType, Exception e);

        void onWait(int modelType, int taskType);

        void onProgressChanged(int modelType, int taskType, int progress);

        void onStop(int modelType, int taskType);

        void onLoadTasker(int modelType, int taskType);

        void onCancelFee(int modelType, int taskType);
    }

    /**
     * The chapter list of an album, as the server answered it (result) and parsed.
     */
    public interface OnChapterLoadListener {
        void onFinish(int bookId, int type, String result, List<com.torbedor.iReader.voice.entity.ChapterBean> chapters);

        void onError(Exception e);
    }

    /**
     * The information of an album, as the server answered it.
     */
    public interface OnLoadBookInfoListener {
        void onFinish(int bookId, String result);

        void onError(Exception e);
    }

    /**
     * Player events. Status 0 of onPlayerStateChanged means stopped, 3 playing.
     */
    public interface OnPlayStateChangedListener {
        void onPlayPositionChanged(Bundle bundle, int position);

        void onPlayerStateChanged(Bundle bundle, int status);

        void onMediaError(int taskIndex, int taskId, Exception e);

        void onMediaParepared(Bundle bundle, int id);

        void onBufferingProgressChanged(Bundle bundle, int percent);

        void loadFeeTasker(Bundle bundle);

        void loadPlayTaskerFinish(Bundle bundle);

        void cancel(int type, int taskId);

        void loadPlayTasker(int from, int direction);
    }

    /**
     * A listener of the audio-book player's chapter orders (voice.media.AbstractPlaybackListener).
     * The player is not in this tree and nothing calls it, so it names no member.
     */
    public interface OnOrderListener {
    }

    /**
     * Told when the progress dialog is cancelled (back pressed).
     */
    public interface IPluginOnDialogEventListener extends APP.ProgressCancelListener {
    }

    public static void showProgressDialog(String msg, IPluginOnDialogEventListener listener) {
        APP.showProgressDialog(msg, listener);
    }

    /**
     * A dictionary engine of a dictionary plugin.
     */
    public interface IDict {
        /** looks word up; the answer goes to listener */
        void translateWord(String word, com.torbedor.iReader.dict.TranslateWordListener listener);

        /** the line naming who provides the translations */
        String translateSupportBy();
    }
}
