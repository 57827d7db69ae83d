/*
 * Drives the opening of a promoted book for devices on the listed delivery channels.
 * requestOpenBook fetches the promoted book, and the shared HTTP listener stores its id, type and
 * channel override, then either calls tryOpenBook or posts a delayed retry on a main-looper
 * handler. tryOpenBook waits out the welcome screen and closes any open reader, then opens a short
 * story through the user strategy or a novel through the book-detail command, asking for sign-in
 * first when there is no user name. A successful open goes through onBookOpened: the
 * bookId-clickTime key is added to a persisted set so that delivery is skipped later, the stored
 * book is cleared unless a newer one has arrived, and the app jumps to a store channel. Returns to
 * the foreground re-run the request under a per-day cap, and each step is reported as an analytics
 * event through the track methods.
 */
package com.vellelor.iReader.ui.activity.toufang;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.MelneLiaUserStrategy;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.DB.TmpBookPrefs;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.AppSwitchListener;
import com.torbedor.iReader.app.AppSwitchManager;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.story.Activity_BookBrowser_STORY;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.utils.ReadUtils;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import fd.NovelToufangStrategy;
import fd.MelneLiaApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投放开书管理
 */
public class StoryTouFangManager {

    /**
     * Set by recordLaunchTime; every tracked event reports it and the milliseconds elapsed since
     * it, so an event sent before it is set carries a zero start.
     */
    public static long launchTime;
    /**
     * Created lazily by getInstance with a double-checked lock; the constructor also builds the
     * handler and registers the app switch listener, so neither exists until an instance has been
     * requested.
     */
    private static StoryTouFangManager instance = null;
    public static final String LOG_TAG = "StoryTouFang";

    /**
     * Preference key for the promoted book id; written when a response carries a positive id and
     * zeroed after a successful open, while getBookId reads the static field instead.
     */
    public static final String KEY_BOOK_ID = "key_story_toufang_book_id";
    /**
     * Preference key for the channel override that applyChannelId copies into the device channel
     * id.
     */
    public static final String KEY_CHANNEL_ID = "key_story_toufang_channel_id";

    /**
     * isGroupOneChannel tests every channel constant below except 116025, 116027 and 116028, which
     * belong to isGroupTwoChannel.
     */
    public static final String CHANNEL_116020 = "116020";
    public static final String CHANNEL_116021 = "116021";
    public static final String CHANNEL_116022 = "116022";
    public static final String CHANNEL_116023 = "116023";
    public static final String CHANNEL_116024 = "116024";
    public static final String CHANNEL_116025 = "116025";
    public static final String CHANNEL_116026 = "116026";
    public static final String CHANNEL_116027 = "116027";
    public static final String CHANNEL_116028 = "116028";
    public static final String CHANNEL_116029 = "116029";
    public static final String CHANNEL_116030 = "116030";

    public static final String CHANNEL_703466 = "703466";
    public static final String CHANNEL_703467 = "703467";
    public static final String CHANNEL_703468 = "703468";
    public static final String CHANNEL_703469 = "703469";
    public static final String CHANNEL_703470 = "703470";
    public static final String CHANNEL_703471 = "703471";
    public static final String CHANNEL_703472 = "703472";
    public static final String CHANNEL_703473 = "703473";
    public static final String CHANNEL_703474 = "703474";
    public static final String CHANNEL_703475 = "703475";

    public static final String CHANNEL_116786 = "116786";
    public static final String CHANNEL_116787 = "116787";

    public static final String CHANNEL_117778 = "117778";
    public static final String CHANNEL_117779 = "117779";
    public static final String CHANNEL_117780 = "117780";
    public static final String CHANNEL_117781 = "117781";
    public static final String CHANNEL_117782 = "117782";
    public static final String CHANNEL_117783 = "117783";
    public static final String CHANNEL_117784 = "117784";
    public static final String CHANNEL_117785 = "117785";

    public static final String CHANNEL_117786 = "117786";
    public static final String CHANNEL_117787 = "117787";

    /**
     * Preference key for the book sub-type; TYPE_SHORT_STORY selects the short-story path in
     * tryOpenBook and the prefix in getTrackPrefix.
     */
    public static final String KEY_BOOK_TYPE = "key_toufang_book_type";

    /**
     * Main-looper handler shared by retries and delayed opens; it stays null until the first
     * instance is built, which is why every sender checks it.
     */
    private static Handler handler;

    /**
     * Returns the end-of-day mark written by saveMidnightTimestamp, or 0 when none is stored,
     * which sends the next foreground check into the new-day branch.
     */
    private long getMidnightTimestamp() {
        return TmpBookPrefs.getInstance().getLong(KEY_MIDNIGHT_TIMESTAMP, 0);
    }

    /**
     * The current promoted book, static, so a newer response overwrites it; a response without a
     * positive book_id leaves the previous value in place.
     */
    private static int bookId;
    private static int bookType;

    /**
     * Key of the current delivery, formed as bookId-clickTime, such as "123-t1" for book 123 with
     * click_time "t1"; trackReport stores it in the opened set, and tryOpenBook and the listener
     * skip keys already there.
     */
    private String openBookKey = "";

    /**
     * Built once by getHttpListener and reused for every promote-book request, retries included.
     */
    private static HttpEventListener httpListener;

    /**
     * Set when a response brings a key not yet in the opened set, and cleared as tryOpenBook
     * starts an open; onOpenBookSuccess clears the stored book only while it is false.
     */
    private boolean hasNewBook = false;
    /**
     * Index into RETRY_DELAYS for the next scheduled retry; reset to 0 before each foreground
     * request.
     */
    private static int retryCount = 0;
    /**
     * Daily cap on foreground requests, checked in onForegroundRequestBook; it is separate from
     * the length of the retry delay table.
     */
    private static int maxRetryCount = 10;
    /**
     * Delays in milliseconds for consecutive retries: the first waits 2 seconds and the eleventh 2
     * minutes, after which scheduleRetry posts nothing more until the count is reset.
     */
    private static final long RETRY_DELAYS[] = {
            2000, 3000, 4000, 5000, 6000, 10000, 15000, 20000, 30000, 60000, 120000
    };
    private static final int RETRY_DELAY_COUNT = RETRY_DELAYS.length;

    /**
     * 标记正在打开投放书籍
     */
    public boolean bookOpenPending = false;
    /**
     * 本次开书时无账号
     */
    public volatile boolean waitingForLogin = false;

    /**
     * Returns the channel override saved from a response, or 0 when none has been saved.
     */
    public static int getChannelId() {
        return SPHelperTemp.getInstance().getInt(KEY_CHANNEL_ID, 0);
    }

    public static StoryTouFangManager getInstance() {
        if (instance == null) {
            synchronized (StoryTouFangManager.class) {
                if (instance == null) {
                    instance = new StoryTouFangManager();
                }
            }
        }
        return instance;
    }

    /**
     * Device.channelId is checked for emptiness first, so the equals calls never run on null.
     */
    public static boolean isGroupOneChannel() {
        return StringUtil.isNotEmpty(Device.channelId) && (
                Device.channelId.equals("116024") ||
                        Device.channelId.equals("116021") ||
                        Device.channelId.equals("116029") ||
                        Device.channelId.equals("116030") ||
                        Device.channelId.equals("116020") ||
                        Device.channelId.equals("116022") ||
                        Device.channelId.equals("116023") ||
                        Device.channelId.equals("116026") ||
                        Device.channelId.equals("116786") ||
                        Device.channelId.equals("116787") ||
                        Device.channelId.equals(CHANNEL_117778) ||
                        Device.channelId.equals(CHANNEL_117779) ||
                        Device.channelId.equals(CHANNEL_117780) ||
                        Device.channelId.equals(CHANNEL_117781) ||
                        Device.channelId.equals(CHANNEL_117782) ||
                        Device.channelId.equals(CHANNEL_117783) ||
                        Device.channelId.equals(CHANNEL_117784) ||
                        Device.channelId.equals(CHANNEL_117785) ||
                        Device.channelId.equals(CHANNEL_117786) ||
                        Device.channelId.equals(CHANNEL_117787) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703466) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703467) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703468) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703469) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703470) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703471) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703472) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703473) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703474) ||
                        TextUtils.equals(Device.channelId, CHANNEL_703475)
        );
    }

    /**
     * 渠道组2
     */
    public static boolean isGroupTwoChannel() {
        // 读取渠道号
        return StringUtil.isNotEmpty(Device.channelId) &&
                (
                        Device.channelId.equals("116025") ||
                                Device.channelId.equals("116027") ||
                                Device.channelId.equals("116028")
                );
    }

    /**
     * Non-positive ids are never reported as opened. Otherwise, a stored key counts when it is the
     * decimal id or starts with it and a dash, so id 123 matches "123" and "123-T".
     */
    public static boolean isBookOpened(int bookId) {
        if (bookId <= 0) {
            return false;
        }

        // The set holds the keys that trackReport adds after each successful open.
        Set<String> set = TmpBookPrefs.getInstance().getStringSet(KEY_BOOK_SET);
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // The dash is required, so id 12 does not match the key "123-t1": it is neither equal
            // to "12" nor starts with "12-".
            if (next != null && (next.equals(String.valueOf(bookId)) || next.startsWith(bookId + "-"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 投放渠道
     */
    public static boolean isToufangChannel() {
        // The two groups list disjoint channels, so the order of the checks does not change the
        // result.
        return isGroupTwoChannel() || isGroupOneChannel();
    }

    /**
     * onSwitchIn ignores a cold start, so onForeground's request and daily count apply only to
     * returns from the background; off the delivery channels, both callbacks do nothing.
     */
    private StoryTouFangManager() {
        handler = createHandler();
        AppSwitchManager.getInstance().addListener(new AppSwitchListener() {
            @Override
            public void onSwitchIn() {
                if (isToufangChannel() && !APP.isAppColdStart()) {
                    onForeground();
                }
            }

            @Override
            public void onSwitchOut() {
                if (isToufangChannel()) {
                    onBackground();
                }
            }
        });
    }

    /**
     * Read by getTrackPrefix to label events; it starts true and is flipped by onBackground and
     * onForeground.
     */
    private boolean isForeground = true;

    private static final String KEY_FIRST_INSTALL = "user_is_first_install";

    /**
     * Values of book_sub_type: 1 picks the short-story path, and any other value is handled as a
     * novel.
     */
    public static final int TYPE_NOVEL = 0;
    public static final int TYPE_SHORT_STORY = 1;

    /**
     * 根据用户类型，做短篇投放逻辑处理
     */
    private void openBookWithStrategy() {
        // The strategy API is reset before the check; the check's callback then picks between the
        // book-detail command and opening the story directly, and both success paths end in
        // onBookOpened.
        MelneLiaApi.INSTANCE.reset();

        MelneLiaUserStrategy.Companion.getInstance().checkUserStrategy(() -> {
            // This path calls requestBookDetail with no latch, so the detail command runs as soon
            // as the response arrives.
            if (MelneLiaUserStrategy.Companion.getInstance().getStrategyType().needBookDetail()) { // 请求书详网络接口
                requestBookDetail(String.valueOf(getBookId()), null);
            } else {                                        // 直接打开短篇
                // onBookOpened runs only from the open callback, so the key is recorded only after
                // the story open is reported.
                PluginRely.openBook2Story(APP.getCurrActivity(), getBookId(), null, () -> onBookOpened("短篇开书成功"));
            }
            return null;
        });
    }

    /**
     * Preference key for the set of bookId-clickTime keys already opened; isBookOpened,
     * tryOpenBook and the HTTP listener read it, and trackReport adds to it.
     */
    public static final String KEY_BOOK_SET = "key_toufang_book_set";

    /**
     * MSG_REQUEST_BOOK reruns requestOpenBook and is the message scheduleRetry posts;
     * MSG_OPEN_BOOK_DELAYED retries tryOpenBook once the welcome screen is done, and is posted
     * through sendDelayedMessage.
     */
    public static final int MSG_REQUEST_BOOK = 100;
    public static final int MSG_OPEN_BOOK_DELAYED = 101;

    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_REQUEST_BOOK) {
                    requestOpenBook();
                } else if (msg.what == MSG_OPEN_BOOK_DELAYED) {
                    LOG.D(LOG_TAG, "欢迎页初始化结束，如果有书籍，尝试开书。getBookId():" + getBookId() + " mOpenBookKey:" + openBookKey);
                    // Nothing is attempted without a stored book, and tryOpenBook still needs
                    // hasNewBook to be set.
                    if (getBookId() > 0) {
                        LOG.D(LOG_TAG, "getBookId = " + getBookId() + " mOpenBookKey:" + openBookKey);
                        // 欢迎页开书
                        tryOpenBook(false);
                    }
                }
            }
        };
    }

    private static final String EVENT_TOUFANG_START = "task_toufang_toufangstart";
    private static final String EVENT_OPEN_BOOK = "task_toufang_openbook";
    private static final String EVENT_REPORT = "task_toufang_report";

    /**
     * Preference keys for the end-of-day mark and for the number of foreground requests made
     * before it.
     */
    public static final String KEY_MIDNIGHT_TIMESTAMP = "key_toufang_midnight_timestamp";
    public static final String KEY_REQUEST_COUNT = "key_toufang_request_count";

    /**
     * 回前台时尝试请求开书接口，每天 maxRetryCount 次
     */
    private void onForegroundRequestBook() {
        LOG.D(LOG_TAG, "回前台时尝试请求开书接口，请求接口，openToufangBookAgain");

        // Trace with maxRetryCount 10: the first return on a new day stores a fresh mark, resets
        // the count to 0 and requests. Later returns that day raise the count to 1 through 9 and
        // request, and the return that raises it to 10 stops, so there are at most ten foreground
        // requests a day. With no mark stored, 0 is read, and the first return takes the new-day
        // branch.
        long midnightTimestamp = getMidnightTimestamp();
        long currTimestamp = System.currentTimeMillis();
        if (currTimestamp < midnightTimestamp) {
            // 当天，次数统计
            int requestCount = TmpBookPrefs.getInstance().getInt(KEY_REQUEST_COUNT, 0);
            LOG.D(LOG_TAG, "回前台时尝试请求开书接口，请求接口，重试次数：" + requestCount);
            // The count is raised and saved before it is compared, so the return that reaches the
            // cap is itself counted.
            TmpBookPrefs.getInstance().putInt(KEY_REQUEST_COUNT, ++requestCount);
            StoryTouFangManager.getInstance().trackToufangStart("回前台尝试开书，当前重试次数:" + requestCount + " 当前时间戳:" + currTimestamp + " 存储时间戳:" + midnightTimestamp, false, 0);
            if (requestCount >= maxRetryCount) {
                LOG.D(LOG_TAG, "回前台尝试开书，到达最大重试次数，今天不再开书:" + requestCount);
                StoryTouFangManager.getInstance().trackToufangStart("回前台尝试开书，到达最大重试次数，今天不再开书:" + requestCount, false, 0);
                return;
            }
        } else {
            // 第二天，重新设置
            StoryTouFangManager.getInstance().trackToufangStart("回前台尝试开书，第二天更新时间戳。", false, 0);
            saveMidnightTimestamp();
            TmpBookPrefs.getInstance().putInt(KEY_REQUEST_COUNT, 0);
        }

        LOG.D(LOG_TAG, "回前台时尝试请求开书接口，请求接口");
        // Each foreground request starts a fresh retry sequence from the 2-second delay.
        StoryTouFangManager.getInstance().resetRetryCount();
        requestOpenBook();
    }

    private static final String EVENT_ENGINE_INIT = "task_toufang_engineiniti";

    /**
     * Only the stored value changes here; applyChannelId must run for the device channel to
     * change.
     */
    private void setChannelId(int channelId) {
        SPHelperTemp.getInstance().setInt(KEY_CHANNEL_ID, channelId);
    }

    /**
     * Removing any pending MSG_REQUEST_BOOK first keeps at most one retry queued, so repeated
     * failures do not stack up requests.
     */
    private void scheduleRetry() {
        try {
            if (handler != null) {
                handler.removeMessages(MSG_REQUEST_BOOK);
            }

            LOG.D(LOG_TAG, "retry   retryCount:" + retryCount + " MAX_RETRY_COUNT:" + RETRY_DELAY_COUNT);
            // Once retryCount reaches 11, the table length, a failure is only logged and no retry
            // is posted.
            if (retryCount < RETRY_DELAY_COUNT) {
                long sleepTime = RETRY_DELAYS[retryCount];
                LOG.D(LOG_TAG, "retry   sleepTime:" + sleepTime);

                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_REQUEST_BOOK, sleepTime);
                }
                retryCount++;
            }
        } catch (Exception e) {
            LOG.D(LOG_TAG, "retry   Exception:" + e);
        }
    }

    private static final String EVENT_BACKGROUND = "task_toufang_background";
    private static final String EVENT_FOREGROUND = "task_toufang_foreground";
    private static final String EVENT_EXIT = "task_toufang_exit";
    private static final String EVENT_GET_CHAPTER = "task_toufang_getchapter";

    /**
     * loadDetail only changes the source text in the tracked event: it is true when called from a
     * network response and false from the delayed welcome-screen message.
     */
    private void tryOpenBook(boolean loadDetail) {
        Activity currActivity = APP.getCurrActivity();
        LOG.D(LOG_TAG, "tryOpenTFBook hasNewBook = " + hasNewBook);

        StoryTouFangManager.getInstance().trackOpenBook("1 -> 尝试去开书,  source:" + (loadDetail ? "初始化开书" : "书架延迟开书") + " hasNewBook:" + hasNewBook, true, 0);
        // Only a response with an unseen key sets hasNewBook, so without one this returns before
        // touching any activity.
        if (!hasNewBook) {
            return;
        }
        // The opened set is checked again here because a key can be recorded after the response
        // that set hasNewBook.
        if (!TextUtils.isEmpty(openBookKey) && TmpBookPrefs.getInstance().getStringSet(KEY_BOOK_SET).contains(openBookKey)) {
            LOG.D(LOG_TAG, "SP set contains value, so return");
            StoryTouFangManager.getInstance().trackOpenBook("1 -> 开书失败，" + openBookKey + "已经开过了。", true, getBookId());
            return;
        }
        try {
            if (currActivity != null) {
                // On the welcome screen nothing is opened and hasNewBook stays true, so the later
                // MSG_OPEN_BOOK_DELAYED message can try again.
                if (currActivity instanceof WelcomeActivity) {         // 1、在欢迎页面，等待欢迎页完成
                    LOG.D(LOG_TAG, "当前还在欢迎页，晚点打开");
                    StoryTouFangManager.getInstance().trackOpenBook("1 -> 开书失败，当前还在欢迎页，未初始化结束", true, getBookId());
                } else if (currActivity instanceof Activity_BookBrowser_TXT) {    // 2、在长篇阅读页，关闭阅读器
                    LOG.D(LOG_TAG, "当前在长篇阅读页，晚点打开");
                    StoryTouFangManager.getInstance().trackOpenBook("1 -> 开书失败，当前在长篇阅读页，关闭长篇阅读器", true, getBookId());
                    currActivity.finish();
                } else if (currActivity instanceof Activity_BookBrowser_STORY) { // 3、在短篇阅读页，关闭阅读器
                    LOG.D(LOG_TAG, "当前在短篇阅读页，晚点打开");
                    StoryTouFangManager.getInstance().trackOpenBook("1 -> 开书失败，当前在短篇阅读页，关闭短篇阅读器", true, getBookId());
                    currActivity.finish();
                } else {                                //4、开书
                    // Because hasNewBook is cleared here, a response with an unseen key that
                    // arrives during the open sets it again, and onOpenBookSuccess then keeps that
                    // newer book instead of clearing it.
                    bookOpenPending = true;
                    hasNewBook = false;
                    StoryTouFangManager.getInstance().trackOpenBook("1 -> 尝试开书", true, getBookId());
                    LOG.D(LOG_TAG, "当前已经跳过欢迎页，发送消息，如果有投放书，尝试打开投放书籍");
                    // 短篇书籍开短篇，否则开长篇
                    if (getBookType() == TYPE_SHORT_STORY) {
                        openBookWithStrategy();
                    } else {
                        // A non-empty user name counts as having an account.
                        String userName = PluginRely.getUserName();
                        if (!TextUtils.isEmpty((userName))) {
                            //有账号
                            StoryTouFangManager.getInstance().trackOpenBook("1 -> 准备开长篇书籍，当前 有 i号", true, getBookId());
                            openNovel(true);
                        } else {
                            // 无账号：记录状态
                            StoryTouFangManager.getInstance().trackOpenBook("1 -> 准备开长篇书籍，当前 没有 i号", true, getBookId());
                            // The novel is not opened here and hasNewBook is already false: it
                            // opens once the sign-in asked for here succeeds.
                            StoryTouFangManager.getInstance().waitingForLogin = true;
                            // The flag is checked and cleared inside the callback, so a second
                            // callback finds it false and does not open the novel again.
                            PluginRely.login(currActivity, () -> {
                                if (waitingForLogin) {
                                    waitingForLogin = false;
                                    openNovel(true);
                                }
                            });
                        }
                    }
                }
            } else {
                // With no current activity the attempt is only tracked, and hasNewBook stays true.
                StoryTouFangManager.getInstance().trackOpenBook("1 -> getCurrActivity为空", true, getBookId());
            }
        } catch (Exception e) {
            StoryTouFangManager.getInstance().trackOpenBook("1 -> 尝试开书异常:" + e, true, getBookId());
        }
    }

    /**
     * 替换渠道号
     */
    public static void applyChannelId() {
        // A stored id of 0 leaves both device fields untouched, so the build's own channel stays
        // in force.
        int channelId = SPHelperTemp.getInstance().getInt(KEY_CHANNEL_ID, 0);
        if (channelId > 0) {
            // Both device fields are replaced, so isToufangChannel and later checks test the
            // delivered channel.
            Device.channelId = Device.CHANNEL_ID = String.valueOf(channelId);
        }
    }

    /**
     * 记录启动时间
     */
    public static void recordLaunchTime() {
        launchTime = System.currentTimeMillis();
    }

    /**
     * 记录 App 退出
     */
    public static void trackExit() {
        // Only delivery channels report; like onBackground, the event carries the launch time and
        // the milliseconds elapsed since it.
        if (isToufangChannel()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("launch_time", String.valueOf(launchTime));
                jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
                PluginRely.trackSensorEvent(EVENT_EXIT, jsonObject);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * 请求长篇书详，执行第一个按钮的命令；latch 不为空时先等待其计数归零
     */
    public static void requestBookDetail(String bookId, CountDownLatch latch) {

        // Event -1 or 0 is a failure, and event 5 carries the JSON text. Each failure or missing
        // part along code, body and buttonInfo is only tracked, so nothing opens and onBookOpened
        // is not called for it.
        StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，开始请求书详接口:" + bookId, false, 0);
        String url = ReadUtils.getActionUrl(ReadUtils.ACTION_BOOK_DETAIL, bookId);
        CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
        cachedHttpRequest.setListener((abstractHttpRequest, whatEvent, data) -> {
            StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求结束", false, 0);
            switch (whatEvent) {
                case -1:
                case 0:
                    StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求失败:" + whatEvent, false, 0);
                    break;
                case 5:
                    String json = (String) data;
                    if (TextUtils.isEmpty(json)) {
                        StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，data == null", false, 0);
                        break;
                    }
                    try {
                        JSONObject jo = new JSONObject(json);
                        if (jo.optInt("code") == 0) {
                            JSONObject body = null;
                            body = jo.optJSONObject("body");
                            if (body != null) {
                                JSONArray buttonInfo = body.optJSONArray("buttonInfo");
                                if (buttonInfo != null) {
                                    if (buttonInfo.length() >= 1) {
                                        JSONObject callInfo = buttonInfo.optJSONObject(0);
                                        if (callInfo != null) {
                                            String cmd = callInfo.optString("cmd");
                                            StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，开书流程:" + cmd, false, 0);
                                            // 等待 latch
                                            if (latch != null) {
                                                // The wait has no timeout: when called from
                                                // openNovel, the command runs only after the
                                                // strategy callback counts down, and the thread
                                                // running this callback blocks until then.
                                                latch.await();
                                                LOG.D(LOG_TAG, "latch -- latch count = " + latch.getCount());
                                            }
                                            // onBookOpened follows right after the command is
                                            // invoked, so the key is recorded without waiting for
                                            // the reader to appear.
                                            PluginRely.invokeJavascriptActionDoCommend(cmd, true);
                                            StoryTouFangManager.getInstance().onBookOpened("书详开书成功");
                                        } else {
                                            StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，buttonInfo.optJSONObject(0) == 0", false, 0);
                                        }
                                    } else {
                                        StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，buttonInfo.length() == 0", false, 0);
                                    }
                                } else {
                                    StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，buttonInfo == null", false, 0);
                                }
                            } else {
                                StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，body == null", false, 0);
                            }
                        } else {
                            StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，code == 0", false, 0);
                        }
                    } catch (Exception e) {
                        StoryTouFangManager.getInstance().trackOpenBook("2 -> 长篇书详网络请求，body == null", false, 0);
                        LOG.e(e);
                    }
                    break;
                default:
                    break;
            }
        });
        String url2 = URL.appendURLParam(url);
        cachedHttpRequest.fetch(url2);
        return;
    }

    @NonNull
    private HttpEventListener getHttpListener() {
        // The listener is created once and kept in a static field, and it reads and writes the
        // singleton's openBookKey and hasNewBook.
        if (httpListener != null) {
            return httpListener;
        }

        httpListener = new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest abstractHttpRequest, int whatEvent, Object data) {
                switch (whatEvent) {
                    // Event 0 is a failed request and goes to scheduleRetry; event 5 carries the
                    // response text; any other event is ignored.
                    case 0:
                        StoryTouFangManager.getInstance().trackToufangStart("网络请求异常:" + data, false, 0);
                        scheduleRetry();
                        break;
                    case 5:
                        StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，retryCount:" + retryCount, false, 0);
                        String json = (String) data;
                        try {
                            JSONObject jo = new JSONObject(json);
                            // A missing code reads as -1 and is handled like any other non-zero
                            // code: tracked and retried.
                            int code = jo.optInt("code", -1);
                            if (code == 0) {
                                JSONObject body = jo.optJSONObject("body");
                                if (body != null) {
                                    // This local bookId shadows the static field and is copied
                                    // there only when positive.
                                    int bookId = body.optInt("book_id", 0);
                                    if (bookId > 0) {
                                        StoryTouFangManager.bookId = bookId;
                                        TmpBookPrefs.getInstance().putInt(KEY_BOOK_ID, bookId);
                                    }

                                    int channelId = body.optInt("channel_id", 0);
                                    // A positive channel_id is stored and applied to the device
                                    // channel right away, and then DeviceInfor.resetURL is called.
                                    if (channelId > 0) {
                                        setChannelId(channelId);
                                        LOG.D(LOG_TAG, "获取到投放渠道 -> channel_id: " + channelId + "替换渠道号");

                                        applyChannelId();

                                        DeviceInfor.resetURL();
                                    }
                                    body.optString("target_type");
                                    // A missing sub-type is stored as 0, which is handled as a
                                    // novel.
                                    bookType = body.optInt("book_sub_type", 0);
                                    TmpBookPrefs.getInstance().putInt(KEY_BOOK_TYPE, bookType);

                                    String clickTime = body.optString("click_time", "");
                                    LOG.D(LOG_TAG, "获取到投放书籍 -> bookid: " + bookId + " clickTime:" + clickTime + " mBookType:" + bookType);
                                    StoryTouFangManager.getInstance().trackToufangStart("获取到投放书籍 -> bookid: " + bookId + " clickTime:" + clickTime + " mBookType:" + bookType, true, StoryTouFangManager.bookId);

                                    //clickTime不为空
                                    if (!TextUtils.isEmpty(clickTime)) {
                                        openBookKey = bookId + "-" + clickTime;
                                        Set<String> set = TmpBookPrefs.getInstance().getStringSet(KEY_BOOK_SET);
                                        StringBuilder Strings = new StringBuilder();
                                        Iterator<String> iterator = set.iterator();
                                        while (iterator.hasNext()) {
                                            String next = iterator.next();
                                            Strings.append(next);
                                            Strings.append("|");
                                        }

                                        LOG.D(LOG_TAG, "setValue = " + openBookKey);
                                        StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，成功开过的书籍:" + Strings + " 当前书籍：" + openBookKey, true, StoryTouFangManager.bookId);
                                        // A key that is already recorded ends the handling here,
                                        // with no open and no retry.
                                        if (set.contains(openBookKey)) {
                                            LOG.D(LOG_TAG, "SP set contains value, so return");
                                            StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，已成功开书，此次不开书:" + openBookKey, true, StoryTouFangManager.bookId);
                                            return;
                                        }
                                        hasNewBook = true;
                                    } else {
                                        StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，但clickTime为空:" + clickTime, true, StoryTouFangManager.bookId);
                                    }
                                }

                                // This checks the static id, so a response without a positive
                                // book_id still tries a book kept from before; a retry is posted
                                // only when no book is kept.
                                if (getBookId() > 0) {
                                    LOG.D(LOG_TAG, "尝试打开书籍：" + bookId);
                                    StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，书籍请求成功:" + StoryTouFangManager.bookId, true, StoryTouFangManager.bookId);
                                    tryOpenBook(true);
                                } else {
                                    StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，返回数据异常", false, 0);
                                    scheduleRetry();
                                }
                            } else {
                                StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，返回code:" + code, false, 0);
                                scheduleRetry();
                            }
                        } catch (JSONException e) {
                            StoryTouFangManager.getInstance().trackToufangStart("网络请求成功，json解析异常", false, 0);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        return httpListener;
    }

    /**
     * Example: a short story with the app in the background gives "短篇 | 后台 | ", and a deeplink
     * launch gives "deeplink | " followed by the state. With no book id and no deeplink, the
     * prefix is empty.
     */
    public String getTrackPrefix() {
        String s;
        if (isForeground) {
            s = "前台 | ";
        } else {
            s = "后台 | ";
        }

        if (AdLoader.INSTANCE.isDeeplink()) {
            return "deeplink | " + s;
        }

        if (getBookId() == 0) {
            return "";
        }

        String bookTypePrefix;
        if (getBookType() == TYPE_SHORT_STORY) {
            bookTypePrefix = "短篇 | ";
        } else {
            bookTypePrefix = "长篇 | ";
        }

        return bookTypePrefix + s;
    }

    /**
     * 开长篇书籍：策略请求完成后再执行书详中的开书命令
     */
    public void openNovel(boolean hasAccount) {
        // hasAccount changes only the tracked message.
        if (hasAccount) {
            StoryTouFangManager.getInstance().trackOpenBook("1 -> openNovel 当前有i号", true, getBookId());
        } else {
            StoryTouFangManager.getInstance().trackOpenBook("1 -> openNovel 当前没有i号", true, getBookId());
        }

        // The strategy request and the detail request start together; this one-count latch holds
        // the detail command until the strategy callback counts down, whichever response comes
        // first.
        CountDownLatch latch = new CountDownLatch(1);

        LOG.D(LOG_TAG, " ----NovelToufangStrategy  requestStrategy isHasAccount--- = " + hasAccount);

        NovelToufangStrategy.INSTANCE.requestStrategy(String.valueOf(getBookId()), "open", result -> {
            latch.countDown();
            return null;
        });

        // 请求书详
        requestBookDetail(String.valueOf(getBookId()), latch);
    }

    /**
     * Restarts the delay table, so the next retry waits 2 seconds.
     */
    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Used to post MSG_OPEN_BOOK_DELAYED or MSG_REQUEST_BOOK with a delay in milliseconds; the
     * message is dropped while the handler is null.
     */
    public void sendDelayedMessage(int msgRequestBook, long delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(msgRequestBook, delay);
        }
    }


    /**
     * Stores Util.getTodayEndTimestamp(); onForegroundRequestBook treats any time before this mark
     * as the same day.
     */
    public void saveMidnightTimestamp() {
        TmpBookPrefs.getInstance().putLong(KEY_MIDNIGHT_TIMESTAMP, Util.getTodayEndTimestamp());
    }

    /** The promoted book was opened: its key is recorded as done and the book cleared. */
    private void onBookOpened(String msg) {
        // Both steps run on the main thread in this order, so trackReport records openBookKey in
        // the opened set before onOpenBookSuccess clears the book and navigates.
        APP.runOnMainThread(() -> {
            trackReport(msg, true, getBookId());
            onOpenBookSuccess(openBookKey, getBookId(), msg);
        });
    }

    /**
     * 开书成功，清空mBookId
     */
    public void onOpenBookSuccess(String currOpenBookKey, int bookId, String msg) {
        // currOpenBookKey and msg are used only in the log line and the tracked event.
        LOG.D(LOG_TAG, "clearWhenOpenSuc " + msg + " hasNewBook:" + hasNewBook + " currOpenBookKey:" + currOpenBookKey + " mOpenBookKey:" + openBookKey + " bookId:" + bookId + " mBookId:" + StoryTouFangManager.bookId);
        StoryTouFangManager.getInstance().trackOpenBook("clearWhenOpenSuc " + msg + " hasNewBook:" + hasNewBook + " currOpenBookKey:" + currOpenBookKey + " mOpenBookKey:" + openBookKey + " bookId:" + bookId + " mBookId:" + StoryTouFangManager.bookId, true, getBookId());

        // When a newer response arrived after the open started, hasNewBook is true and the id and
        // type are kept for that book.
        if (!hasNewBook) {
            if (StoryTouFangManager.bookId > 0) {
                StoryTouFangManager.bookId = 0;
                TmpBookPrefs.getInstance().putInt(KEY_BOOK_ID, 0);
                LOG.D(LOG_TAG, "清空 bookdId ");
                StoryTouFangManager.getInstance().trackOpenBook("清空 bookdId", true, getBookId());
            }

            if (bookType > 0) {
                bookType = 0;
                TmpBookPrefs.getInstance().putInt(KEY_BOOK_TYPE, 0);
            }
        }

        // The store-channel jump happens only while bookOpenPending is set, which tryOpenBook does
        // before opening; the flag is cleared 3 seconds after the jump.
        if (handler != null && bookOpenPending) {
            //跳转到书城频道
            if (PluginRely.isDebug()) {
                PluginRely.jumpToBookStoreChannel(APP.getCurrActivity(), 1, "novel", "channel_7fa8f1c9");
            } else {
                PluginRely.jumpToBookStoreChannel(APP.getCurrActivity(), 1, "nav_novel_zye5b814", "channel_9b3ba67f");
            }
            handler.postDelayed(() -> bookOpenPending = false, 3000);
        }
    }

    /**
     * 记录切到后台
     */
    public void onBackground() {
        // Marks the app as in the background for getTrackPrefix and reports the time since launch.
        isForeground = false;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            PluginRely.trackSensorEvent(EVENT_BACKGROUND, jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * The five track methods build the same payload: prefixed message, launch time, elapsed
     * milliseconds, success or fail, book id and a fixed content type. Any error while building or
     * sending it is logged and dropped.
     */
    public void trackEngineInit(String msg, boolean reqResult, int mBookId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err_msg", getTrackPrefix() + msg);
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            jsonObject.put("req_result", reqResult ? "success" : "fail");
            jsonObject.put("book_id", mBookId + "");
            jsonObject.put("appcontent_type", "read");

            PluginRely.trackSensorEvent(EVENT_ENGINE_INIT, jsonObject);
            if (PluginRely.isDebug()) {
                LOG.I("StoryTouFang埋点:" + EVENT_ENGINE_INIT, jsonObject.toString());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 记录回前台，并尝试重新请求开书接口
     */
    public void onForeground() {
        // The request runs before the event is tracked, and the foreground flag is already true
        // for the request's own events.
        isForeground = true;
        onForegroundRequestBook();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            PluginRely.trackSensorEvent(EVENT_FOREGROUND, jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Unlike the other track methods, this one takes the book id as a string.
     */
    public void trackGetChapter(String msg, boolean reqResult, String mBookId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err_msg", getTrackPrefix() + msg);
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            jsonObject.put("req_result", reqResult ? "success" : "fail");
            jsonObject.put("book_id", mBookId);
            jsonObject.put("appcontent_type", "read");

            PluginRely.trackSensorEvent(EVENT_GET_CHAPTER, jsonObject);
            if (PluginRely.isDebug()) {
                LOG.I("StoryTouFang埋点:" + EVENT_GET_CHAPTER, jsonObject.toString());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void trackOpenBook(String msg, boolean reqResult, int mBookId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err_msg", getTrackPrefix() + msg);
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            jsonObject.put("req_result", reqResult ? "success" : "fail");
            jsonObject.put("book_id", mBookId + "");
            jsonObject.put("appcontent_type", "read");

            PluginRely.trackSensorEvent(EVENT_OPEN_BOOK, jsonObject);
            if (PluginRely.isDebug()) {
                LOG.I("StoryTouFang埋点:" + EVENT_OPEN_BOOK, jsonObject.toString());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void trackReport(String msg, boolean reqResult, int mBookId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err_msg", getTrackPrefix() + msg);
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            jsonObject.put("req_result", reqResult ? "success" : "fail");
            jsonObject.put("book_id", mBookId + "");
            jsonObject.put("appcontent_type", "read");

            PluginRely.trackSensorEvent(EVENT_REPORT, jsonObject);
            // Only a successful report adds openBookKey (the field, not mBookId) to the opened set
            // that tryOpenBook, the listener and isBookOpened read.
            if (reqResult) {
                TmpBookPrefs.getInstance().addToStringSet(KEY_BOOK_SET, openBookKey);

                StoryTouFangManager.getInstance().trackToufangStart("开书成功，此书籍不再开书：" + openBookKey, false, 0);
            }
            if (PluginRely.isDebug()) {
                LOG.I("StoryTouFang埋点:" + EVENT_REPORT, jsonObject.toString());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void trackToufangStart(String msg, boolean reqResult, int mBookId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err_msg", getTrackPrefix() + msg);
            jsonObject.put("launch_time", String.valueOf(launchTime));
            jsonObject.put("connsum_usetime", String.valueOf(System.currentTimeMillis() - launchTime));
            jsonObject.put("req_result", reqResult ? "success" : "fail");
            jsonObject.put("book_id", mBookId + "");
            jsonObject.put("appcontent_type", "read");

            PluginRely.trackSensorEvent(EVENT_TOUFANG_START, jsonObject);
            if (PluginRely.isDebug()) {
                LOG.I("StoryTouFang埋点:" + EVENT_TOUFANG_START, jsonObject.toString());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Reads the static field, not the stored preference.
     */
    public int getBookId() {
        return bookId;
    }

    /**
     * A short-drama book: one of the delivery channel's story books that was opened here.
     */
    public static boolean isShortDrama(int bookId) {
        return isToufangChannel() && isBookOpened(bookId);
    }

    /**
     * Delivery channels show the fee pages without their title bar.
     */
    public static boolean isHideFeeTitle() {
        return isToufangChannel();
    }

    public static boolean isBookOpenable(int bookId) {
        return false;
    }

    /**
     * The response goes to the shared listener, which either opens the book or posts the next
     * retry; a throw from fetch is only tracked and is not retried.
     */
    public void requestOpenBook() {
        CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
        HashMap<String, String> params = new HashMap<>();

        String url = URL.appendURLParam(URL.URL_CODE_PROMOTE_BOOK) + "&ignore=1";
        AccountHelper.fillParams(params);

        HttpEventListener httpListener = getHttpListener();
        cachedHttpRequest.setListener(httpListener);
        try {
            StoryTouFangManager.getInstance().trackToufangStart("开始请求开书网络接口，retryCount:" + retryCount, false, 0);
            cachedHttpRequest.fetch(url);
        } catch (Exception e) {
            StoryTouFangManager.getInstance().trackToufangStart("开书网络接口请求异常", false, 0);
        }
    }

    /**
     * 1 is TYPE_SHORT_STORY; any other value takes the novel path.
     */
    public int getBookType() {
        return bookType;
    }

    public String getOpenBookKey() {
        return openBookKey;
    }
}
