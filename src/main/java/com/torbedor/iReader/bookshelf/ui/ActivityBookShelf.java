/*
 * Runs the app's main tabbed screen. onCreate builds a NightAnimateMainTabFrameLayout root, starts
 * a MainTabFragment through the cover fragment manager and then spreads startup work over time:
 * channel fetches, the upgrade task chain, permission prompts, push, and the ad and A/B config
 * loads. Some of that work waits for the first drawn frame and some for window focus. A back press
 * goes through onBackPressed: the fragment stack may consume it, otherwise a free-mode or
 * reward-video dialog may open, and the press then either returns to tab 0, offers a retention
 * dialog capped per day, or counts toward a two-press exit held in exitClickCount and reset by a
 * 3-second task. The flags dialogShowing and dialogDismissed are checked by each dialog entry
 * point before it opens, and reward-video frequency is stored per user name in SPHelperTemp.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.vellelor.iReader.ui.activity.SelectBook.SelectBookOldActivity;
import com.vellelor.iReader.ui.activity.SelectBook.preference.SelectTypeManager;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;
import com.vellelor.xingmei.R;
import com.umeng.message.PushAgent;
import com.torbedor.iReader.BroadcastReceiver.HomeKeyEventReceiver;
import com.torbedor.iReader.DB.CommonPluginPrefs;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.View.box.NightAnimateMainTabFrameLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.ad.AdConfigManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.AppStatus;
import com.torbedor.iReader.app.AppVersionHelper;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.DelayTaskManager;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.item.RetainInfo;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.core.softUpdate.SoftUpdateManager;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.free.FreeFetcher;
import com.torbedor.iReader.free.FreeModeInfo;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.service.ServiceStarter;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.thirdplatform.push.PushInitializer;
import com.torbedor.iReader.thirdplatform.push.PushManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.LayoutConfig;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.SwitchFreeModeAnimFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindowManager;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.utils.PendantManager;
import com.torbedor.iReader.utils.ReadUtils;
import com.torbedor.iReader.voice.media.PlayerManager;
import com.torbedor.iReader.voice.media.VoicePlayer;

import hi.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.main.MainTabs;
import app.main.SystemInit;
import app.main.UpgradeTask;

import se.PermissionHelper;

import tf.ShelfTaskHolder;

import we.TaskManager;
import we.VersionTaskChain;

import ai.SkinConfig;

import app.abtest.BookRecommendABTestUtil;
import app.abtest.FeeABTestUtil;
import app.abtest.FullVideoAbTest;
import app.abtest.PayFeeABTestUtil;

import fd.MelneLiaApi;

import ii.SystemBarUtil;

import jc.BackPressMonitor;

import lf.RecommendManager;

import pf.BookOperationStats;

public class ActivityBookShelf extends ActivityBase implements ShelfTaskHolder {
    /**
     * Set to true by both startActivity overrides below after the launch has been handed to the
     * platform; this class never sets it back to false.
     */
    public static boolean startedActivity;
    /**
     * True from the start of onCreate until onDestroy. It is set before the isExit check, so an
     * instance that finishes straight away still counts as alive until it is destroyed.
     */
    public static boolean bookShelfAlive;
    /**
     * Created in initView and hosted by the cover fragment manager; most tab-selection helpers
     * check it for null and do nothing before initView has run.
     */
    private MainTabFragment mainTabFragment;
    private NightAnimateMainTabFrameLayout rootLayout;
    /**
     * Back presses counted toward the two-press exit in finishOnBackPress. It drops to zero when
     * backPressResetTask fires 3 seconds after the first press and when the activity pauses;
     * dialog exit buttons add one before calling finishOnBackPress, so a single tap reaches the
     * exit branch.
     */
    private int exitClickCount;
    private View statusBarView;
    /**
     * Guards the push manager init and register inside the focus task that onPostResume queues.
     * Those two calls therefore run once per instance, although the task itself is queued on every
     * resume.
     */
    private boolean pushInited = false;

    /**
     * Set when the 120000 timeout message is handled before the background image arrives. The
     * image callbacks in alertRewardVideoDialog then skip showing the dialog a second time. It is
     * cleared each time a new timeout is scheduled.
     */
    private boolean rewardVideoTimedOut = false;

    /**
     * Exit-popup settings copied from the ad proxy bundle by checkExitPopupAllowed, even when that
     * check returns false. The picture URL feeds preloadBackgroundImage and onBackPressed, the
     * button text labels the reward-video dialog, and the jump URL is opened by its video button.
     */
    private String popPicUrl;
    private String popJumpUrl;
    private String popButtonText;
    /**
     * Present only while a first open-book load is pending and no user name is known;
     * registerAccountCallback creates it and unregisterAccountCallback clears it.
     */
    @Nullable
    private IAccountChangeCallback accountCallback;
    /**
     * 监听播放状态的回调函数
     */
    private PlayStateListener playStateListener;

    private boolean pendingFlag;

    /**
     * These three SPHelperTemp keys are stored with the current user name appended, so the
     * reward-video show time, the shown flag and the closed-by-user flag are tracked per account.
     */
    public static final String LAST_SHOW_TIMESTAMP_KEY = "last_show_timestamp_format";
    public static final String SHOW_REWARD_VIDEO_KEY = "show_reward_video";
    public static final String CLOSE_BY_USER_KEY = "close_by_user";
    /**
     * dialogPriority value that makes onBackPressed show the reward-video dialog through
     * showRewardVideoIfAllowed.
     */
    public static final int DIALOG_TYPE_SECOND = 2;

    // 退出类弹窗类型
    public static final int DIALOG_TYPE_DEFAULT = 1;
    /**
     * Types 3 to 7 select the retention layout in showRetainDialogByType: basic, activity with an
     * optional image, sign-in reward, VIP reward and voucher reward.
     */
    public static final int DIALOG_TYPE_BASIC = 3;
    public static final int DIALOG_TYPE_ACTIVITY = 4;
    public static final int DIALOG_TYPE_SIGN = 5;
    public static final int DIALOG_TYPE_VIP = 6;
    public static final int DIALOG_TYPE_VOUCHER = 7;

    /**
     * Weak reference to the newest created instance. onCreate finishes any older instance it still
     * points to. onDestroy clears it only when it still refers to the instance being destroyed, so
     * a newer instance keeps its entry.
     */
    private static WeakReference<ActivityBase> currentInstance;

    private int dialogPriority = 0; // 优先级 免费模式 > 二次弹窗
    private boolean dialogShowing = false;  // 控制弹窗展示
    private boolean dialogDismissed = false;    // 退出类型弹窗是否展示过
    /**
     * Set only when a retention dialog is dismissed. Once it is true, handleExitFlow skips the
     * retention branch, and every later back press on tab 0 goes straight to finishOnBackPress.
     */
    private boolean exitDialogDismissed = false;
    /**
     * Set by preloadBackgroundImage only after the priority resolves to the reward-video dialog.
     * The image is therefore fetched at most once per instance, while any other outcome leaves
     * room for a later retry.
     */
    private boolean preloadDone = false;

    /**
     * Result handler for PermissionRequestTask. On denial it reports the actual state of the
     * storage permission and the phone-state permission separately. On grant it reports both as
     * granted and, if no oaid is cached under sp_key_miithelper_oaid, resets the device URL and
     * asks for the promotion info again.
     */
    PermissionHelper.PermissionRequestCallback permissionCallback = new PermissionHelper.PermissionRequestCallback() {

        @Override
        public void onRequested(boolean hasPermissions) {
            PermissionHelper.onRequestEnd();
            if (!hasPermissions) {
                boolean isSDCardGranted = PermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean isDeviceInfoGranted = PermissionHelper.isGranted("android.permission.READ_PHONE_STATE");
                PrivacyDialogHelper.reportAuthorityResult(isSDCardGranted, isDeviceInfoGranted);
                PermissionHelper.onPermissionDenied();
            } else {
                PrivacyDialogHelper.reportAuthorityResult(true, true);
                String oaid = SPHelperTemp.getInstance().getString("sp_key_miithelper_oaid", "");
                if (StringUtil.isEmptyNull(oaid)) {
                    DeviceInfor.resetURL();
                    DeviceInfor.requestTouFangInfo("");
                }
            }
        }
    };

    /**
     * Deferred permission request posted by requestPermissionsOnResume. keys carries the full
     * permission list and permissions carries only the denied subset, so the helper asks for what
     * is missing while still receiving the full set as keys.
     */
    class PermissionRequestTask implements Runnable {

        private String[] keys = null;

        private String[] permissions = null;

        PermissionRequestTask(String[] keys, String[] permission) {
            this.keys = keys;
            this.permissions = permission;
        }

        @Override
        public void run() {
            PermissionHelper.requestPermissions(ActivityBookShelf.this, permissions, PermissionHelper.REQUEST_CODE, permissionCallback, keys);
        }
    }

    /**
     * Passes the focus change to the tab fragment before the base class sees it. Gaining focus
     * runs the task group that onPostResume queues, so push setup, the service start, the update
     * check and the clipboard tip wait until the window is actually focused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(mainTabFragment != null){
            mainTabFragment.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            DelayTaskManager.getInstance().runTasks("group_id_activitybookshelf_onwindowfocuschanged");
        }
        LOG.D("ad2", "onWindowFocusChanged:" + hasFocus);
        LOG.D( "ad2", "time:" + (System.currentTimeMillis() - IreaderApplication.startTime));
    }

    /**
     * Leaving the screen cancels a half-finished double-press exit. The counter is zeroed and the
     * pending reset is removed, so a press before pausing and one after resuming never combine
     * into an exit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        convertFromTranslucentBar();
        exitClickCount = 0;
        getHandler().removeCallbacks(backPressResetTask);
    }

    @Override
    protected boolean isEnableGuesture() {
        return false;
    }

    @Override
    protected boolean isActivityPDF() {
        return false;
    }

    public static class WindowParams {
        public int level;
        public String[] keys;
        public String tag;
        public String subtitle;
        public int code;
    }

    private void convertFromTranslucentBar() {
        Util.convertActivityFromTranslucent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.D("ad2", "ActivityBookshelf onCreate");
        LOG.time("ActivityBookshelf onCreate");
        super.onCreate(savedInstanceState);
        // A launch from ActivityWeb with fromActivityWeb set drops the translucent window state at
        // once.
        if (getIntent().getBooleanExtra("fromActivityWeb", false)) {
            convertFromTranslucentBar();
        }
        bookShelfAlive = true;
        PluginRely.setSPBoolean("bookstore_jump_complete", false);
        LOG.time("ActivityBookshelf NightAnimateMainTabFrameLayout1");
        rootLayout = new NightAnimateMainTabFrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LOG.time("ActivityBookshelf NightAnimateMainTabFrameLayout2");
        setContentView(rootLayout);
        LOG.time("ActivityBookshelf setContentView");
        // Work tied to the first drawn frame. The welcome screen closes 20 ms after it. 500 ms
        // after it, the WebView is preloaded and the ad and A/B settings are loaded, which keeps
        // both off the path to the first frame.
        rootLayout.setOnFirstDrawListener(new NightAnimateMainTabFrameLayout.OnFirstDrawListener() {
            @Override
            public void onFirstDraw() {
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeWelcomeActivity();
                    }
                }, 20);

                // 延迟500ms预加载WebView
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        APP.preloadWebView();
                        //加载AB TEST 和 AD config
                        loadAdAndABTasks();
                    }
                }, 500);
            }
        });
        APP.isStartBookShelf = true;

        Intent intent = getIntent();
        BEvent.event("open", Account.getInstance().getAccountId() + "&" + Device.getDeviceKey());
        // Exit request: the activity finishes and the process kill is posted, so it runs after
        // onCreate returns. The early return skips all remaining setup, but bookShelfAlive, the
        // root layout and the first-draw listener are already in place by then.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("isExit")) {
            finish();
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    APP.killProcessWhenExit();
                }
            });
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        reportMainPageStartTime();
        LOG.time("ActivityBookshelf sp_version");
        // Records the running version under iReader_version on every create. requestVersionTask,
        // called from initView below, compares this key with the current version.
        SPHelper.getInstance().setString("iReader_version", Device.APP_UPDATE_VERSION);
        // 初始化
        ChannelManager.getInstance().fetchChannelData(null);
        // Together with the call above, the default, bookstore and vip channel managers each start
        // fetching channel data, with no callback.
        ChannelManager.getInstance("bookstore").fetchChannelData(null);
        ChannelManager.getInstance("vip").fetchChannelData(null);

        // Order matters here. initView starts MainTabFragment in rootLayout before
        // addStatusBarView adds the status bar view, which becomes the last child and is drawn
        // over the fragment.
        registerAccountCallback();
        applyGrayTheme();
        initView();
        addStatusBarView();

        // Finishes an older instance still referenced here, so only one bookshelf activity stays
        // active, and then records this one.
        if (currentInstance != null && currentInstance.get() != null) {
            if (currentInstance.get() != ActivityBookShelf.this) {
                currentInstance.get().finish();
            }
        }
        currentInstance = new WeakReference<ActivityBase>(ActivityBookShelf.this);
        registerHomeKeyReceiver();
        LOG.time("ActivityBookshelf onCreate end");
        ActivityWeb.preInit();
        LayoutConfig.apply(getWindow(), rootLayout);
        // Deferred permission prompt. The first create that finds a denied necessary permission
        // only stores a deadline two days ahead (2 × 24 × 60 × 60 × 1000 = 172,800,000 ms). A
        // later create after that deadline, with the permissions never requested, moves the
        // deadline two more days ahead and asks after 1 second. If the permissions were already
        // requested, nothing is asked and the deadline stays as it is.
        final String[] permissions = PermissionHelper.getNecessaryPermissions();
        String[] denyPermissions = PermissionHelper.getDeniedPermissions(permissions);
        if(denyPermissions != null && denyPermissions.length > 0){
            long currentTime = System.currentTimeMillis();
            long mDay = 2 * 24 * 60 * 60 * 1000;// 两天
            long startTime = currentTime + mDay;
            long longTime = SPHelper.getInstance().getLong("custom_permission_day_time", -1);
            if(longTime == -1){
                SPHelper.getInstance().setLong("custom_permission_day_time", startTime);
            }else if(longTime < currentTime){
                if(!PermissionHelper.hasRequested(ActivityBookShelf.this, permissions)){
                    SPHelper.getInstance().setLong("custom_permission_day_time", startTime);
                    this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkNessaryPermisson(permissions);
                        }
                    },1000);
                }
            }
        }
        // Queues message 1694001 for 10 seconds later. The case with that number in handleMessage
        // reports the notification switches, and onDestroy removes the message. getHandler
        // resolves to the top fragment's handler whenever a top fragment exists.
        if(getHandler() != null){
            // 延迟上报通知开关状态
            getHandler().sendEmptyMessageDelayed(1694001,10 * 1000);
        }
        // The push agent's start hook runs only after the privacy agreement, and off the main
        // thread.
        if (PrivacyDialogHelper.hasAgreedPrivacy()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PushAgent mPushAgent = PushAgent.getInstance(ActivityBookShelf.this);
                    mPushAgent.onAppStart();
                }
            });
        }
        // 后台播放
        registerPlayStateCallback();
        // Startup follow-ups are spread out. The bookshelf parameter update runs on a background
        // thread, the pendant data preload runs 1 second later and the eCPM collection load 1.5
        // seconds later, both on the app handler.
        updateBookShelfParameter();
        APP.getCurrHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PendantManager.INSTANCE.preloadData();
            }
        }, 1000);
        APP.getCurrHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdUtil.loadUserEcpmCollect();
            }
        }, 1500);
    }

    /**
     * Runs only on a fresh start, not when saved state is restored. On API levels above 28 the
     * clipboard check waits 50 ms, posted to the root layout or otherwise to the handler, and is
     * dropped if the activity is already finishing. On older levels it runs at once. If both
     * rootLayout and the handler are null, the check never runs.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT > 28) {
                if (rootLayout != null) {
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            checkClipboardOnStart();
                        }
                    }, 50);
                } else if (getHandler() != null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            checkClipboardOnStart();
                        }
                    }, 50);
                }
            }else {
                checkClipboardOnStart();
            }
        }
    }

    /**
     * Routes either the launch intent or the clipboard tip. Without the PERSONAL_CLIPBOARD flag,
     * the first load handles the intent directly. Inside the clipboard-tip window it waits 50 ms,
     * then shows the tip if the bookshelf is current, no bookshelf dialog is showing and
     * MainTabFragment is on top; otherwise it hands the intent to the current activity. Outside
     * that window it just handles the intent. With the flag set it goes to handleClipboardTip.
     * HAS_STARTED_APP is set to true on every path.
     */
    private void checkClipboardOnStart() {
        if (!SPHelperTemp.getInstance().getBoolean("PERSONAL_CLIPBOARD", false)) {
            if (APP.isFirstLoadApp) {
                OpenPolicy.handleIntent(ActivityBookShelf.this, getIntent());
            } else if (Util.isAbove48HourClipboardTipShow()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!GlobalFieldRely.isShowingDialogOnBookshelf()
                                && PluginRely.getCurrActivity() instanceof ActivityBookShelf
                                && getCoverFragmentManager().getTopFragment() instanceof MainTabFragment) {
                            handleClipboardTip();
                        } else {
                            OpenPolicy.handleIntent(APP.getCurrActivity(), getIntent());
                        }
                    }
                }, 50);
            } else {
                OpenPolicy.handleIntent(ActivityBookShelf.this, getIntent());
            }
        } else {
            handleClipboardTip();
        }
        SPHelper.getInstance().setBoolean("HAS_STARTED_APP", true);
    }

    /**
     * Loads the exit-popup settings from the ad proxy and returns true only when both the location
     * check and the frequency check (interval 1) pass. The three popup fields are overwritten
     * whenever a bundle exists, even when the answer is false. With no proxy or no bundle it
     * returns false and leaves the fields as they were.
     */
    private boolean checkExitPopupAllowed() {
        AdProxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null) {
            Bundle bundle = adProxy.getPopExitWindowParams();
            if (bundle != null) {
                ExitPopParams params = new ExitPopParams();
                params.picUrl = bundle.getString("picUrl");
                params.jumpUrl = bundle.getString("jumpUrl");
                params.buttonText = bundle.getString("buttonText");
                String[] locations = bundle.getStringArray("locations");    // bookShelf, bookStore, mine
                params.locations = locations;
                popPicUrl = params.picUrl;
                popButtonText = params.buttonText;
                popJumpUrl = params.jumpUrl;
                if (locations != null) {
                    LOG.D("backPress", "checkShowLocationAllowed " + locations.toString());
                } else {
                    LOG.D("backPress", "locations is null");
                }
                boolean locationAllowed = checkShowLocationAllowed(locations);
                boolean frequencyAllowed = checkRewardFrequencyAllowed(1);
                if (!frequencyAllowed) {
                    LOG.D("backPress", "checkShowFrequencyAllowed 今天已经弹完了！");
                }
                LOG.D("backPress", "location allowed= " + locationAllowed + ", frequencyAllowed= " + frequencyAllowed);
                boolean canPopShow = false;
                if (locationAllowed && frequencyAllowed) {
                    canPopShow = true;
                }
                return canPopShow;
            } else {
                LOG.D("backPress", "bundle is null");
            }
        }

        return false;
    }

    /**
     * Location rule for the exit popup. A null or empty list, or active free mode, gives false. An
     * entry of all gives true on any tab. Otherwise tab 0 needs bookShelf, tab 1 needs bookStore
     * and tab 3 needs mine, and any other tab gives false. Example: [bookStore] passes on tab 1
     * but not on tab 0 or tab 2.
     */
    private boolean checkShowLocationAllowed(String[] locations) {
        boolean locationAllowed = false;
        if (locations != null && locations.length != 0) {
            if (FreeControl.getInstance().isCurrentFreeMode()) {
                return false;
            }
            if (containsAllLocation(locations)) {
                LOG.D("backPress", "checkAllShowLocationAllowedInner true");
                return true;
            }
            switch (MainTabs.currentTab) {
                case 0:
                    locationAllowed = containsLocation(locations, "bookShelf");
                    break;
                case 1:
                    locationAllowed = containsLocation(locations, "bookStore");
                    break;
                case 3:
                    locationAllowed = containsLocation(locations, "mine");
                    break;
            }
        }
        return locationAllowed;
    }

    /**
     * Exact, case-sensitive match against all; null and empty entries are skipped.
     */
    private boolean containsAllLocation(String[] locations) {
        if (locations == null || locations.length == 0) {
            return false;
        }
        for (String location : locations) {
            if (!StringUtil.isEmpty(location)) {
                if ("all".equals(location)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive membership test. A null or empty list, or an empty target, gives
     * false; null and empty entries are skipped.
     */
    private boolean containsLocation(String[] locations, String location) {
        if (locations == null || locations.length == 0) {
            return false;
        }
        if (StringUtil.isEmpty(location)) {
            return false;
        }

        for (String item : locations) {
            if (!StringUtil.isEmpty(item)) {
                if (location.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Frequency rule per user. If Util.dateDiff between the server time and the stored last show
     * time is at least interval, the stored flags are reset and showing is allowed. Within the
     * interval, showing is allowed only while neither the shown flag nor the closed-by-user flag
     * is set. Before any video click neither flag is set, so the check passes. After that click
     * stores the time and sets both flags, checks fail until the difference reaches interval.
     */
    private boolean checkRewardFrequencyAllowed(int interval) {
        long todayTime = getServerTimestamp();
        String userName = Account.getInstance().getUserName();
        long lastShowTime = SPHelperTemp.getInstance().getLong(LAST_SHOW_TIMESTAMP_KEY + userName, 0);
        boolean showRewardVideo = SPHelperTemp.getInstance().getBoolean(SHOW_REWARD_VIDEO_KEY + userName, false);
        boolean closeByUser = SPHelperTemp.getInstance().getBoolean(CLOSE_BY_USER_KEY + userName, false);

        long intervalDiff = Util.dateDiff(todayTime, lastShowTime);
        boolean canShow = false;
        if (intervalDiff >= interval) {
            // The reset writes to storage as a side effect of the check. That check also runs from
            // preloadBackgroundImage before any dialog shows.
            resetRewardVideoPrefs();
            canShow = true;
        } else {
            if (!showRewardVideo && !closeByUser) {
                canShow = true;
            }
        }
        return canShow;
    }

    private void resetRewardVideoPrefs() {
        SPHelperTemp.getInstance().setBoolean(CLOSE_BY_USER_KEY + Account.getInstance().getUserName(), false);
        SPHelperTemp.getInstance().setBoolean(SHOW_REWARD_VIDEO_KEY + Account.getInstance().getUserName(), false);
    }

    private void resetDialogPriority() {
        dialogPriority = 0;
    }

    /**
     * Recomputes the dialog chosen on back press from the free-mode state. Mode 0 gives
     * DIALOG_TYPE_DEFAULT when FreeControl asks for its exit dialog, else DIALOG_TYPE_SECOND when
     * the exit popup is allowed. Mode 2 gives DIALOG_TYPE_SECOND when allowed. Any other mode, or
     * nothing allowed, leaves 0, which means no dialog. Mode 0 calls checkExitPopupAllowed even
     * when the default dialog wins, so the popup fields are refreshed either way.
     */
    private void resolveDialogPriority() {
        resetDialogPriority();
        FreeControl control = FreeControl.getInstance();
        switch (control.getCurrentMode()) {
            case 0:
                boolean isDefaultModel = control.needShowExitDialog();
                boolean canPopShow = checkExitPopupAllowed();
                if (isDefaultModel) {
                    dialogPriority = DIALOG_TYPE_DEFAULT;
                } else {
                    if (canPopShow) {
                        dialogPriority = DIALOG_TYPE_SECOND;
                    }
                }
                break;
            case 2:
                if (checkExitPopupAllowed()) {
                    LOG.D("backPress", "resolveDialogPriority -> show");
                    dialogPriority = DIALOG_TYPE_SECOND;
                }
                break;
            default:
                break;
        }
    }

    // 上报事件
    private void sendRewardVideoQuitEvent() {
        // The reward-video guide events share one map layout and differ only in cli_res_type.
        // expose is sent as a show event and the other actions as click events.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频引导弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "quit");
        BEvent.clickEvent(map, true, null);
    }

    private void sendRewardVideoExposeEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频引导弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "expose");
        BEvent.showEvent(map, true, null);
    }

    private void sendRewardVideoCloseEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频引导弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "close");
        BEvent.clickEvent(map, true, null);
    }

    private void sendRewardVideoDrawEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频引导弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "draw");
        BEvent.clickEvent(map, true, null);
    }

    private void sendSecondRewardVideoQuitEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频二次弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "quit");
        BEvent.clickEvent(map, true, null);
    }

    private void sendSecondRewardVideoExposeEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频二次弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "expose");
        BEvent.showEvent(map, true, null);
    }

    private void sendSecondRewardVideoBookstoreEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频二次弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "bookstore");
        BEvent.clickEvent(map, true, null);
    }

    private void sendSecondRewardVideoCloseEvent() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "window");
        map.put("page_name", "激励视频二次弹窗");
        map.put("page_key", "");
        map.put("cli_res_type", "close");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * All six loads share one try block, so an exception from one skips every load listed after it
     * and is only logged. This method is called from the 500 ms post after the first frame.
     */
    public void loadAdAndABTasks() {
        LOG.D("ad2", "loadABAndAdTask");
        try {
            FullVideoAbTest.Companion.fetchAbTest();
            FeeABTestUtil.Companion.requestFeeAb();
            AdConfigManager.load(getApplicationContext());
            PayFeeABTestUtil.INSTANCE.requestPayAb();
            MelneLiaApi.INSTANCE.requestConfig();
            BookRecommendABTestUtil.INSTANCE.requestAbTest();
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
    }

    /**
     * Runs the database update on a background thread and asks for a recommendation refresh only
     * when the update reports a change.
     */
    private void updateBookShelfParameter() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean insertResult = DBAdapter.getInstance().updateBookShelfNewParameter();
                if (insertResult) { // 有更新则刷新推荐
                    refreshRecommend();
                }
            }
        });
    }

    /**
     * Posts the recommendation refresh for 5 seconds later, and only when BookOperationStats says
     * one is needed. It is called from the background thread of updateBookShelfParameter. Posting
     * to a Handler from another thread is allowed, and the refresh runs on that handler's thread.
     */
    public void refreshRecommend() {
        if (BookOperationStats.needRefreshRecommend()) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecommendManager.getInstance().refresh();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Only READ_PHONE_STATE is ever requested here. Every condition must hold: privacy agreed, a
     * placement channel, and API below 30. Otherwise the array is empty, nothing is denied, and
     * nothing is posted: a placement channel's promotion lookup then runs at once (once).
     */
    private void requestPermissionsOnResume() {
        String[] permissions = new String[0];
        if (PrivacyDialogHelper.hasAgreedPrivacy() && APP.isTouFangChannel() && Build.VERSION.SDK_INT < 30) {
            permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        }
        String[] denyPermissions = PermissionHelper.getDeniedPermissions(permissions);
        if (denyPermissions != null && denyPermissions.length > 0 && PermissionHelper.canRequest()) {
            // The 2-second delay is posted on mHandler rather than the fragment-aware getHandler.
            // keys receives the full list and permissions the denied part.
            mHandler.postDelayed(new PermissionRequestTask(permissions, denyPermissions), 2000L);
        } else if (PrivacyDialogHelper.hasAgreedPrivacy() && APP.isTouFangChannel() && !touFangInfoRequested) {
            // no permission to ask (API 30 and up, or granted): the promotion lookup runs now
            touFangInfoRequested = true;
            DeviceInfor.requestTouFangInfo("");
        }
    }

    /**
     * Instance field, so a recreated activity may run the lookup in requestPermissionsOnResume
     * once more.
     */
    private boolean touFangInfoRequested;

    /**
     * Runs on every resume. It restarts the screen filter service when eye protection is on in the
     * read config, re-checks the phone-state permission and calls alertSdcard. On the promotion
     * channel it also logs an open-book attempt and has StoryTouFangManager send message 101 after
     * 1 second.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(ConfigMgr.getInstance().getReadConfig().mProtectEyes){
            ScreenFilterService.start(this);
        }
        requestPermissionsOnResume();
        alertSdcard();
        if(StoryTouFangManager.isToufangChannel()) {
            StoryTouFangManager.getInstance().trackOpenBook("1 -> 尝试从 ActivityBookShelf OnResume 开书:",true,0);
            StoryTouFangManager.getInstance().sendDelayedMessage(101,1000L);
        }
    }

    /**
     * Teardown runs in this order: the home-key receiver, the voice player, the pending
     * push-status report, the alive flag, and the account and play-state callbacks all go before
     * super.onDestroy. The static instance is cleared afterwards, and only if it still points
     * here.
     */
    @Override
    protected void onDestroy() {
        unregisterHomeKeyReceiver();
        VoicePlayer.getInstance().release();

        if (getHandler() != null) {
            getHandler().removeMessages(1694001);
        }

        bookShelfAlive = false;
        unregisterAccountCallback();
        unregisterPlayStateCallback();
        super.onDestroy();
        if (currentInstance != null && currentInstance.get() == ActivityBookShelf.this) {
            currentInstance = null;
        }
    }

    /**
     * Paired with unregisterPlayStateCallback in onDestroy; each create registers a new listener.
     */
    private void registerPlayStateCallback() {
        playStateListener = new PlayStateListener();
        PluginRely.addPlayStateCallback(playStateListener);
    }

    private void unregisterPlayStateCallback() {
        if (playStateListener != null) {
            PluginRely.removePlayStateCallback(playStateListener);
            playStateListener = null;
        }
    }

    /**
     * Mirrors the player state for the shelf. Status 0 marks the player stopped and every other
     * status marks it playing. A bundle whose listenType is 2 stops processing there. For status 3
     * with a bundle, the album type and book id are saved under SP_TING_LAST_ALBUM_TYPE and
     * SP_TING_LAST_TASK_BOOKID. The floating play view is then added if it does not exist or is
     * detached. The remaining callbacks are empty.
     */
    private class PlayStateListener implements PluginRely.OnPlayStateChangedListener {

        @Override
        public void onPlayPositionChanged(Bundle bundle, int position) {
        }

        @Override
        public void onPlayerStateChanged(Bundle bundle, int status) {
            switch (status) {
                case 0:
                    PlayerManager.getInstance().setPlaying(false);
                    break;
                default:
                    PlayerManager.getInstance().setPlaying(true);
                    break;
            }
            if (bundle != null) {
                int mType = bundle.getInt("listenType");
                if (mType == 2) {
                    return;
                }
            }
            if (status == 3 && bundle != null) {
                int type = bundle.getInt("mType");
                int taskBookId = bundle.getInt("mBookId");
                CommonPluginPrefs.getInstance().putInt("SP_TING_LAST_ALBUM_TYPE", type);
                CommonPluginPrefs.getInstance().putInt("SP_TING_LAST_TASK_BOOKID", taskBookId);
                if (mPlayFloatView == null || mPlayFloatView.getParent() == null) {
                    addFloatView(false);
                }

            }
        }

        @Override
        public void onMediaError(int taskIndex, int taskId, Exception e) {
        }

        @Override
        public void onMediaParepared(Bundle bundle, int id) {
        }

        @Override
        public void onBufferingProgressChanged(Bundle bundle, int i) {
        }

        @Override
        public void loadFeeTasker(Bundle bundle) {
        }

        @Override
        public void loadPlayTaskerFinish(Bundle bundle) {
        }

        @Override
        public void cancel(int type, int taskId) {
        }

        @Override
        public void loadPlayTasker(int from, int direction) {
        }

    }

    /**
     * Acts only when the transparent status bar is available. It replaces any previous bar view,
     * so repeated calls do not stack, sizes the new view to the status bar height and picks its
     * background for the current tab. The view is then given to rootLayout both as its status bar
     * view and as its last child.
     */
    public void addStatusBarView() {
        if (isTransparentStatusBarAble()) {
            if (statusBarView != null) {
                rootLayout.removeView(statusBarView);
            }
            statusBarView = new TextView(this);
            statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight()));
            updateStatusBarBackground(MainTabs.currentTab);
            rootLayout.setStatusBarView(statusBarView);
            rootLayout.addView(statusBarView);
        }
    }

    public static class ExitPopParams {
        public String jumpUrl;
        public String picUrl;
        public String buttonText;
        public String[] locations;
    }


    /**
     * Does nothing before addStatusBarView has created the bar. The default theme always clears
     * the background. Otherwise, the wood theme on tab 0 uses the bookshelf status bar drawable,
     * and every other case follows shouldUseTransparentBar: transparent means no background,
     * opaque means the theme's status bar background.
     */
    public void updateStatusBarBackground(int mSelectIndex) {
        if (statusBarView == null)
            return;
        if (ThemeManager.getInstance().isDefaultTheme()) {
            statusBarView.setBackgroundDrawable(null);
        } else {
            if (ThemeManager.getInstance().isDefaultTheme() || ThemeManager.getInstance().getBoolean(R.bool.is_wood)) {
                if (mSelectIndex == 0) {
                    statusBarView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.theme_statusbar_background_bookshelf));
                    return;
                }
            }
            if (shouldUseTransparentBar(mSelectIndex)) {
                statusBarView.setBackgroundDrawable(null);
            } else {
                statusBarView.setBackgroundDrawable(ThemeUtil.getStatusBarBackground());
            }
        }
    }

    @Override
    public void onThemeChanged(boolean isChanged) {
        super.onThemeChanged(isChanged);
        updateStatusBarBackground(MainTabs.currentTab);
    }

    /**
     * Which tabs get an opaque bar depends on the plugin mode. In mode 5, tabs 0 and 4 are opaque;
     * in any other mode, tabs 0 and 3 are. Every other tab is transparent. Example: tab 3 is
     * transparent in mode 5 but opaque in mode 0.
     */
    private boolean shouldUseTransparentBar(int mSelectIndex) {
        boolean shouldUseTransparentBar = true;
        int currentMode = PluginRely.getCurrentMode();

        if (currentMode == 5) {
            if (mSelectIndex == 0 || mSelectIndex == 4) {
                shouldUseTransparentBar = false;
            }
        } else {
            if ((mSelectIndex == 0 || mSelectIndex == 3)) {
                shouldUseTransparentBar = false;
            }
        }
        return shouldUseTransparentBar;
    }

    public void selectBookshelfTab(int mIndex, int mShelfFromType) {
        if (mIndex >= 0 && null != mainTabFragment) {
            mainTabFragment.selectTabWithFocus(mIndex, mShelfFromType);
        }
    }

    /**
     * Any stored first_enter_index of 0 or more switches to tab 0, not to the stored index. A
     * missing value (-1) leaves the tab alone.
     */
    public void showFirstEnterTab() {
        int tempIndex = SPHelper.getInstance().getInt("first_enter_index", -1);
        if (tempIndex >= 0) {
            mainTabFragment.setCurrentTab(0);
        }
    }

    public void selectNavTabWithBundle(int mIndex, Bundle mBundle) {
        if (mIndex >= 0 && null != mainTabFragment) {
            mainTabFragment.selectTabWithBundle(mIndex, mBundle);
        }
    }

    /**
     * Opens tab mIndex with the channel key in a goToChannelKey extra, then clears and refetches
     * the bookstore channel data. Nothing happens before initView has created the tab fragment.
     */
    public void goToBookStoreChannel(int mIndex, String channelKey) {
        if (null != mainTabFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("goToChannelKey", channelKey);
            mainTabFragment.selectTabWithBundle(mIndex, bundle);
            ChannelManager.getInstance("bookstore").resetData();
            ChannelManager.getInstance("bookstore").fetchChannelData(null);
        }

    }

    /**
     * Always targets tab 2 and requires at least three main tabs. A null bundle only switches the
     * tab; otherwise the bundle is handed to that tab.
     */
    public void selectTabWithBundle(Bundle mBundle) {
        if (MainTabs.getMainTabs().size() > 2 && null != mainTabFragment) {
            if (mBundle == null) {
                mainTabFragment.setCurrentTab(2);
            } else {
                mainTabFragment.selectTabWithBundle(2, mBundle);
            }
        }
    }

    public void selectMainTab(int index) {
        if (index >= 0 && null != mainTabFragment) {
            mainTabFragment.setCurrentTab(index);
        }
    }

    @Override
    public CoverFragmentManager getCoverFragmentManager() {
        return this.mFragmentManager;
    }

    /**
     * On each start, a stored first-enter index above 0 together with AppStatus.needSelectFirstTab
     * moves to tab 0 once and then clears the flag. Example: index 2 selects tab 0, while index 0
     * or -1 does nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int flag_index = SPHelper.getInstance().getInt("first_enter_index", -1);
        if (flag_index >= 0 && flag_index != 0 && AppStatus.needSelectFirstTab) {
            selectMainTab(0);
            AppStatus.needSelectFirstTab = false;
        }
    }

    private void unregisterAccountCallback() {
        if (accountCallback != null) {
            Account.getInstance().removeAccountChangeCallback(accountCallback);
            accountCallback = null;
        }
    }

    /**
     * Only matters while FirstOpenBookHelper reports a pending first open-book load. With no user
     * name yet, a single account callback is added (the null check prevents duplicates), and when
     * that callback fires with an empty first argument this method runs again. Once a user name
     * exists, the callback is removed and the open-book extension is requested with the current
     * handler. With nothing pending, the callback is removed.
     */
    private void registerAccountCallback() {
        if (FirstOpenBookHelper.isFirstLoadOpenBook()) {
            if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
                if (accountCallback == null) {
                    accountCallback = new IAccountChangeCallback() {
                        @Override
                        public boolean onBeforeAccountChange(String s, String s1) {
                            return false;
                        }

                        @Override
                        public boolean onAfterAccountChange(String s, String s1) {
                            if (TextUtils.isEmpty(s)) {
                                registerAccountCallback();
                            }
                            return false;
                        }
                    };
                    Account.getInstance().addAccountChangeCallback(accountCallback);
                }
            } else {
                unregisterAccountCallback();
                FirstOpenBookHelper.requestOpenBookExtension(getHandler());
            }
        } else {
            unregisterAccountCallback();
        }

    }

    /**
     * setIntent comes first, so later getIntent calls, such as the clipboard handling, see the new
     * intent. An isOnline extra opens a WebFragment on the cover stack with the extras. An isExit
     * extra finishes the activity and posts the process kill.
     */
    @Override
    protected void onNewIntent(Intent mIntent) {
        super.onNewIntent(mIntent);
        setIntent(mIntent);
        mHasNewIntent = true;
        if (mIntent != null && mIntent.getExtras() != null) {
            Bundle extras = mIntent.getExtras();
            boolean isOnline = extras.getBoolean("isOnline", false);
            if (isOnline) {
                getCoverFragmentManager().startFragment(WebFragment.newInstance(extras));
            }
            if (extras.getBoolean("isExit")) {
                finish();
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        APP.killProcessWhenExit();
                    }
                });
            }
        }
        // Each new intent refreshes the system bars, closes the welcome screen, marks this as the
        // current activity and lets OpenPolicy route the intent.
        SystemBarUtil.update(this, true);
        closeWelcomeActivity();
        APP.setCurrActivity(this);
        OpenPolicy.handleIntent(ActivityBookShelf.this, mIntent);
        if (mIntent != null && mIntent.getExtras() != null) {
            Bundle mBundle = mIntent.getExtras();
            // 直接调起书城频道
            String goToBookStoreChannelKey = mBundle.getString("goToBookStoreChannelKey");
            // A bookstore channel key takes precedence and always opens tab 1. Otherwise
            // navPosition (default -1) is passed to MainTabs.switchTab, with a null fragment for
            // -1. A non-negative index clears the cover stack; then 1 selects with the bundle, 2
            // goes through selectTabWithBundle, and any other index goes to selectBookshelfTab
            // with bookShelfFromType. Example: navPosition 3 calls selectBookshelfTab(3, type).
            if (!TextUtils.isEmpty(goToBookStoreChannelKey)) {
                goToBookStoreChannel(1, goToBookStoreChannelKey);
            } else {
                int mIndex = mBundle.getInt("navPosition", -1);
                MainTabs.switchTab(mIndex, mainTabFragment != null ? mainTabFragment.getFragmentAt(mIndex) : null);
                if (mIndex > -1) {
                    getCoverFragmentManager().clearTop();
                    if (mIndex == 1 || mIndex == 1) {
                        selectNavTabWithBundle(mIndex, mBundle);
                    } else if (mIndex == 2) {
                        selectTabWithBundle(mBundle);
                    } else {
                        selectBookshelfTab(mIndex, mBundle.getInt("bookShelfFromType", -1));
                    }
                }
            }
        }
    }

    /**
     * A device without an account, or with no stored iReader_version, starts SelectBookOldActivity
     * for request code 0x10 (16, the code onActivityResult answers) with no transition and records
     * a new-user property. Otherwise it stores the current version, records the old-user property
     * with it and refetches the three channel sets. Only the no-account part is returned.
     */
    private boolean addChannels() {
        boolean isPrivate = !Account.getInstance().hasAccount();
        boolean isFirst = StringUtil.isEmpty(SPHelper.getInstance().getString("iReader_version", ""));
        if (isPrivate || isFirst) {   // 决定是否要进入新用户引导
            Intent intent = new Intent(this, SelectBookOldActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 0x10);
            Util.overridePendingTransition(this, 0, 0);
            GuideUtil.saveNewUserProp();
        } else {
            SPHelper.getInstance().setString("iReader_version", Device.APP_UPDATE_VERSION);
            AppVersionHelper.save(2, Device.APP_UPDATE_VERSION);
            GuideUtil.saveOldUserProp(SPHelper.getInstance().getString("iReader_version", ""));
            ChannelManager.getInstance().fetchChannelData(null);
            ChannelManager.getInstance("bookstore").fetchChannelData(null);
            ChannelManager.getInstance("vip").fetchChannelData(null);
        }
        LOG.I("TAG", "initGuidView resuNt:" + isPrivate);
        return isPrivate;
    }

    /**
     * Starts the tab fragment in rootLayout and resets book selection to the normal shelf mode.
     */
    private void initView() {
        LOG.time("ActivityBookshelf initView");
        mainTabFragment = new MainTabFragment();
        getCoverFragmentManager().startFragment(mainTabFragment, rootLayout, true);
        BookSelectionManager.getInstance().reset();
        BookSelectionManager.getInstance().setShelfMode(BookShelfFragment.ShelfMode.Normal);

        /* 运行次数 */
        int nRunningTimes = SPHelper.getInstance().getInt(CONSTANT.IREADER_RUN_TIMES, 0);
        // The run counter goes from 0 to 1 on the first run and from 1 to 2 on the second. Any
        // other value is left as it is, so the counter never goes above 2 here.
        if (nRunningTimes == 1) {
            SPHelper.getInstance().setInt(CONSTANT.IREADER_RUN_TIMES, 2);
        } else if (nRunningTimes == 0) {
            SPHelper.getInstance().setInt(CONSTANT.IREADER_RUN_TIMES, 1);
        }

        // 升级任务
        requestVersionTask();
        PushInitializer.getInstance().init();
        SelectTypeManager.init();
    }

    /**
     * Applies the gray filter to the decor view using the SP_KEY_TURN_GRAY_785 flag, passing false
     * as well as true. It does nothing while the window or the decor view is missing.
     */
    private void applyGrayTheme() {
        boolean enableGray = SPHelperTemp.getInstance().getBoolean("SP_KEY_TURN_GRAY_785", false);
        LOG.D("debug_gray", "书架 enableGray " + enableGray);
        if (getWindow() == null) {
            return;
        }
        if (getWindow().getDecorView() == null) {
            return;
        }
        Util.performTurnGray(getWindow().getDecorView(), enableGray);
    }

    /**
     * 系统升级任务
     */
    private void requestVersionTask() {
        // Task 9 is added once per app version. The version is stored under
        // iReader_version_task_use after adding the task, so a later call with the same version
        // skips it.
        if (!SPHelper.getInstance().getString("iReader_version_task_use", "").equals(Device.APP_UPDATE_VERSION)) {
            TaskManager.getInstance().addTask(String.valueOf(9));
            SPHelper.getInstance().setString("iReader_version_task_use", Device.APP_UPDATE_VERSION);
        }
        boolean taskRet = SPHelper.getInstance().getString("iReader_version", "").equals(Device.APP_UPDATE_VERSION);

        // 低两位：旧用户标记与首次展示标记
        int tempFlag = SPHelperTemp.getInstance().getInt("oldUsrAndFirstShow", 0);
        // With both low bits set, one upgrade task with N is added and the chain starts, and the
        // rest of the method is skipped.
        if ((tempFlag & 3) == 3) {
            VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "N");
            VersionTaskChain.getInstance().start();
            return;
        }

        // If the version differs from the stored one, an account holder gets flag 1 and Y, and
        // others get N. With the same version, flag 0 gives N, and a flag with bit 0 set gives Y
        // unless TaskManager already holds a 10oduf value, in which case it gives N. A flag of 2
        // adds nothing, but the chain is still started below. Example: flag 1 with no 10oduf value
        // adds Y.
        if (!taskRet) {
            if (Account.getInstance().hasAccount()) {
                SPHelperTemp.getInstance().setInt("oldUsrAndFirstShow", 1);
                VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "Y");
            } else {
                VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "N");
            }
        } else {
            if (tempFlag == 0) {
                VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "N");
            } else {
                if ((tempFlag & 3) == 3) {
                    VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "N");
                } else if ((tempFlag & 1) == 1) { // 旧用户进入这里
                    String tempStr = TaskManager.getInstance().getValue("10oduf");
                    if (!TextUtils.isEmpty(tempStr)) {
                        VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "N");
                    } else {
                        VersionTaskChain.getInstance().add(getApplicationContext(), new UpgradeTask(), "Y");
                    }
                }
            }
        }
        VersionTaskChain.getInstance().start();
    }

    /**
     * Back key flow. BackPressMonitor is told first, then the cover fragment stack may consume the
     * press. If it does not, the priority dialog may open, and the exit flow runs in the same
     * press either way. An open dialog sets dialogShowing, which blocks the retention dialog and
     * the first-press toast. SkinConfig direct-exit mode bypasses the tab and retention steps.
     */
    @Override
    public void onBackPressed() {
        BackPressMonitor.getInstance().onBackPressed();
        if (!(getCoverFragmentManager() != null && getCoverFragmentManager().onBackPress())) { //处理页面内的FragmentStack
            resolveDialogPriority();
            switch (dialogPriority) {
                case DIALOG_TYPE_DEFAULT:
                    showExitFreeDialog();
                    break;
                case DIALOG_TYPE_SECOND:
                    showRewardVideoIfAllowed(popPicUrl);
                    break;
            }
            if (!SkinConfig.getInstance().isDirectExit()) {
                handleExitFlow();
            } else {
                finishOnBackPress();
            }
        }
    }

    /**
     * Off tab 0, a back press only returns to tab 0. On tab 0, retention is offered while no
     * retention dialog has been dismissed in this instance and fewer than 3 were dismissed today.
     * Otherwise the press counts toward the double-press exit.
     */
    private void handleExitFlow() {
        if (MainTabs.currentTab != 0) {
            selectMainTab(0);
            return;
        }
        if (!exitDialogDismissed) {
            // Daily count keyed by appexit plus Util.getDateFormatStr of today, raised by the
            // retention dialog's dismiss listener. Example: a stored 2 still allows one more;
            // after that dismissal it is 3, and retention stops for that date key.
            int exitTimes = SPHelperTemp.getInstance().getInt("appexit" + Util.getDateFormatStr(new Date()), 0);
            if (exitTimes < 3) { // 每天应用退出弹窗最大展示3次
                RetainInfo retainInfo = null;
                // Retention data comes only from a BookShelfFragment at tab position 0. Any other
                // fragment there means no retention and a plain exit press.
                if (mainTabFragment != null && (mainTabFragment.getFragmentAt(0) instanceof BookShelfFragment)) {
                    BookShelfFragment bookShelfFragment = (BookShelfFragment) mainTabFragment.getFragmentAt(0);
                    if (bookShelfFragment != null) {
                        retainInfo = bookShelfFragment.getRetainInfo();
                    }
                }
                // retainType sign, read with gift vip, read with gift voucher, ad and other map to
                // dialog types 5, 6, 7, 4 and 3. Any other value, including read with another
                // gift, falls back to an exit press. For ad with an image, the dialog waits for
                // the image and opens without it if loading fails.
                if (retainInfo != null) {
                    if (TextUtils.equals(retainInfo.retainType, "sign")) { //签到
                        showRetainDialog(DIALOG_TYPE_SIGN, retainInfo);
                    } else if (TextUtils.equals(retainInfo.retainType, "read")) { //阅读
                        if (TextUtils.equals(retainInfo.giftType, "vip")) {
                            showRetainDialog(DIALOG_TYPE_VIP, retainInfo);
                        } else if (TextUtils.equals(retainInfo.giftType, "voucher")) {
                            showRetainDialog(DIALOG_TYPE_VOUCHER, retainInfo);
                        } else {
                            finishOnBackPress(); //如果有其他情况直接退出
                        }
                    } else if (TextUtils.equals(retainInfo.retainType, "ad")) { //活动-广告
                        if (!TextUtils.isEmpty(retainInfo.image)) {
                            final RetainInfo adRetainInfo = retainInfo;
                            ZyImageLoader.getInstance().get(retainInfo.image, new ZyImageLoaderListener() {

                                @Override
                                public void onResponse(Bitmap response, String imageURI, boolean getFromCache) {
                                    showRetainDialogByType(DIALOG_TYPE_ACTIVITY, adRetainInfo, response);
                                }

                                @Override
                                public void onError(Exception error, String imageURI, Drawable defaultDrawable) {
                                    showRetainDialog(DIALOG_TYPE_ACTIVITY, adRetainInfo);
                                }
                            }, 0, 0);
                        } else {
                            showRetainDialog(DIALOG_TYPE_ACTIVITY, retainInfo);
                        }
                    } else if (TextUtils.equals(retainInfo.retainType, "other")) { //默认样式
                        showRetainDialog(DIALOG_TYPE_BASIC, retainInfo);
                    } else { //如果有其他情况直接退出
                        finishOnBackPress();
                    }
                    // The stored retainInfo string is cleared after every retention branch,
                    // whether or not a dialog opened.
                    SPHelper.getInstance().setString("retainInfo", "");
                } else {
                    finishOnBackPress();
                }

                // If an earlier dialog in this instance was already dismissed,
                // showRetainDialogByType refused to open, so the app exits at once here.
                if (dialogDismissed) {
                    getHandler().removeCallbacks(backPressResetTask);
                    APP.onAppExit();
                    BookCityWindowManager.getInstance().setPendingWindow(null);
                    BookCityWindowManager.getInstance().setWindowListener(null);
                }
                return;
            }
        }
        finishOnBackPress();
    }

    /**
     * 后退键返回
     */
    private void finishOnBackPress() {
        // The first counted press shows the exit toast, unless a dialog is showing, and arms a
        // 3-second reset. Any press that brings the count to 2 or more cancels the reset and
        // exits. Example: with the count at 0, a dialog exit button adds one and this line adds
        // another, giving 2 and an immediate exit.
        exitClickCount++;
        if (exitClickCount == 1) {
            if (!dialogShowing) {
                APP.showToast(R.string.app_exist);
            }
            getHandler().postDelayed(backPressResetTask, 3000);
        } else {
            getHandler().removeCallbacks(backPressResetTask);
            APP.onAppExit();
            BookCityWindowManager.getInstance().setPendingWindow(null);
            BookCityWindowManager.getInstance().setWindowListener(null);
        }
    }

    /**
     * Not the first open goes to handleIntent. The first open with an account finishes the guide.
     * The first open without an account does nothing.
     */
    private void handleClipboardTip() {
        boolean isFirst = OpenPolicy.isFirstOpen(ActivityBookShelf.this);
        if (!isFirst || Account.getInstance().hasAccount()) {
            if (isFirst) {
                OpenPolicy.onGuideFinished(ActivityBookShelf.this);
            } else {
                OpenPolicy.handleIntent(ActivityBookShelf.this, getIntent());
            }
        }
    }

    /**
     * Shows the tip only when OpenPolicy finds clipboard text.
     */
    private void showClipboardDialog() {
        String clipboardText = OpenPolicy.getClipboardText(this);
        if (!TextUtils.isEmpty(clipboardText)) {
            new ReadUtils().showClipboardTip(this, clipboardText);
        }
    }

    private void showRetainDialog(int dialogType, RetainInfo info) {
        Bitmap background = null;
        showRetainDialogByType(dialogType, info, background);
    }

    private void showRetainDialogByType(int dialogType, RetainInfo info, Bitmap background) {
        // Returns if an exit dialog is showing or one has been dismissed in this instance.
        // dialogShowing is set before the dialog is built.
        if (dialogShowing || dialogDismissed) return;

        dialogShowing = true;
        ZYDialog dialog = null;
        String title;
        // window_id used for reporting. It stays 4 for the activity dialog, becomes 2 for
        // read-target reward dialogs, 1 for unclaimed reward dialogs, 3 for the basic dialog and 0
        // for an unknown type.
        int buryPoint = 4;
        switch (dialogType) {
            case DIALOG_TYPE_SIGN:
            case DIALOG_TYPE_VIP:
            case DIALOG_TYPE_VOUCHER: {
                String subTitle = "留在书架";
                buryPoint = 2;
                SpannableString content;
                int iconRes;
                if (dialogType == DIALOG_TYPE_SIGN) {
                    content = new SpannableString(String.format("今日签到福利%d代金劵还未领取", info.giftNum));
                    // With giftNum 50 the text is "今日签到福利50代金劵还未领取" (15 chars). Span
                    // 6..11 colours "50代金劵".
                    content.setSpan(new ForegroundColorSpan(-1551027), 6, content.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = "福利未领取弹窗";
                    subTitle = "去领取";
                    iconRes = R.drawable.app_exit_sign_dialog;
                    buryPoint = 1;
                } else if (dialogType == DIALOG_TYPE_VIP) {
                    if (info.target != 0) {
                        // Both spans are counted from the format. The first starts after the
                        // two-character prefix and covers the digits of target. The second ends
                        // three characters before the end, where the unit suffix starts, and
                        // covers the digits of giftNum. Example: target 30 and giftNum 7 give a
                        // 13-character text with spans 2..4 and 9..10.
                        content = new SpannableString(String.format("再读%d分钟可领取%d天会员", info.target, info.giftNum));
                        content.setSpan(new ForegroundColorSpan(-1551027), 2,
                                String.valueOf(info.target).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setSpan(new ForegroundColorSpan(-1551027),
                                content.length() - 3 - String.valueOf(info.giftNum).length(), content.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title = "推荐阅读弹窗";
                        iconRes = R.drawable.app_exit_vip_dialog;
                    } else {
                        // Here the span runs from index 2 to three characters before the end, so
                        // the unit after the number is coloured too. Example: giftNum 7 gives 9
                        // characters and span 2..6, which is the number plus three unit
                        // characters.
                        content = new SpannableString(String.format("还有%d天会员未领取", info.giftNum));
                        content.setSpan(new ForegroundColorSpan(-1551027), 2, content.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title = "福利未领取弹窗";
                        subTitle = "去领取";
                        iconRes = R.drawable.app_exit_vip_dialog;
                        buryPoint = 1;
                    }
                } else if (info.target != 0) {
                    // Same span arithmetic as the VIP read-target text, with the three-character
                    // unit suffix again following giftNum. Example: target 15 and giftNum 100 give
                    // 15 characters and spans 2..4 and 9..12.
                    content = new SpannableString(String.format("再读%d分钟可领取%d代金劵", info.target, info.giftNum));
                    content.setSpan(new ForegroundColorSpan(-1551027), 2,
                            String.valueOf(info.target).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(-1551027),
                            content.length() - 3 - String.valueOf(info.giftNum).length(), content.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = "推荐阅读弹窗";
                    iconRes = R.drawable.app_exit_voucher;
                } else {
                    // Example: giftNum 20 gives 10 characters and span 2..7, which covers the
                    // number and the voucher unit.
                    content = new SpannableString(String.format("还有%d代金劵未领取", info.giftNum));
                    content.setSpan(new ForegroundColorSpan(-1551027), 2, content.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = "福利未领取弹窗";
                    subTitle = "去领取";
                    iconRes = R.drawable.app_exit_voucher;
                    buryPoint = 1;
                }
                // Copied into final locals for the click listener. A windowId of 2 picks the
                // stay-on-shelf label when reporting.
                final int windowId = buryPoint;
                final String windowName = title;
                dialog = FooterDialogHelper.showRetainDialog(ActivityBookShelf.this, subTitle, iconRes, content,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Every button clears dialogShowing. The exit button adds one to
                                // the counter so finishOnBackPress reaches its exit branch. The
                                // stay button opens jumpUrl when present. The close button only
                                // reports.
                                dialogShowing = false;
                                if (view.getId() == R.id.exit_app) {
                                    exitClickCount++;
                                    finishOnBackPress();
                                    reportWindowClick("继续退出", windowId, windowName);
                                } else if (view.getId() == R.id.stay_app) {
                                    if (!StringUtil.isEmpty(info.jumpUrl)) {
                                        PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), info.jumpUrl, null);
                                    }
                                    if (windowId == 2) {
                                        reportWindowClick("留在书架", windowId, windowName);
                                    } else {
                                        reportWindowClick("去领取", windowId, windowName);
                                    }
                                } else if (view.getId() == R.id.app_exit_close) {
                                    reportWindowClick("关闭", windowId, windowName);
                                }
                            }
                        });
                break;
            }
            // background is the loaded image on the ad path and null otherwise; window_id stays 4.
            case DIALOG_TYPE_ACTIVITY:
                title = "重点运营活动弹窗";
                dialog = FooterDialogHelper.showActivityDialog(this, background, info.desc, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogShowing = false;
                        if (view.getId() == R.id.exit_app) {
                            exitClickCount++;
                            finishOnBackPress();
                            reportWindowClick("继续退出", 4, "重点运营活动弹窗");
                        } else if (view.getId() == R.id.stay_app) {
                            if (!StringUtil.isEmpty(info.jumpUrl)) {
                                PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), info.jumpUrl, null);
                            }
                            reportWindowClick("进入活动", 4, "重点运营活动弹窗");
                        } else if (view.getId() == R.id.app_exit_close) {
                            reportWindowClick("关闭", 4, "重点运营活动弹窗");
                        }
                    }
                });
                break;
            case DIALOG_TYPE_BASIC:
                title = "基础样式弹窗";
                dialog = FooterDialogHelper.showBasicDialog(this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogShowing = false;
                                if (view.getId() == R.id.exit_app) {
                                    exitClickCount++;
                                    finishOnBackPress();
                                    reportWindowClick("继续退出", 3, "基础样式弹窗");
                                } else if (view.getId() == R.id.stay_app) {
                                    reportWindowClick("留在书架", 3, "基础样式弹窗");
                                } else if (view.getId() == R.id.app_exit_close) {
                                    reportWindowClick("关闭", 3, "基础样式弹窗");
                                }
                            }
                        });
                buryPoint = 3;
                break;
            // Unknown types build no dialog, yet the pop_window report below still goes out with
            // id 0 and an empty title.
            default:
                title = "";
                buryPoint = 0;
                break;
        }

        // Dismissal ends the showing state, blocks further exit dialogs in this instance and
        // raises today's count, which handleExitFlow caps at 3. The date key is read at dismissal
        // time.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing = false;
                    dialogDismissed = true;
                    exitDialogDismissed = true;
                    SPHelperTemp.getInstance().setInt("appexit" + Util.getDateFormatStr(new Date()),
                            SPHelperTemp.getInstance().getInt("appexit" + Util.getDateFormatStr(new Date()), 0) + 1);
                }
            });
        }
        //上报pop_window
        reportPopWindowShow(buryPoint, title);
    }

    /**
     * Builds the click_window event. A JSON error is printed, and the event still goes out with
     * the fields put so far. window_id is a number here, while reportPopWindowShow sends it as a
     * string.
     */
    private void reportWindowClick(String content, int buryPoint, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "书架");
            jsonObject.put("position", "书架");
            jsonObject.put("window_name", title);
            jsonObject.put("content_type", "button");
            jsonObject.put("content", content);
            jsonObject.put("window_id", buryPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BehaviorConfig.onEvent("click_window", jsonObject);
    }

    /**
     * Free-mode exit dialog. The show time is saved with FreeControl before the dialog opens. The
     * open button asks for free mode 5; on success the switch animation shows 200 ms later and the
     * mode changes 5 seconds after that, while a failure does nothing. Any other button is an exit
     * press. Dismissal sets dialogDismissed, but neither exitDialogDismissed nor the daily
     * retention count.
     */
    private void showExitFreeDialog() {
        if (dialogShowing || dialogDismissed) return;
        dialogShowing = true;
        FreeControl.getInstance().saveExitDialogShowTime();
        FooterDialogHelper.showFreeModeDialog(ActivityBookShelf.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowing = false;
                if (v.getId() == R.id.open_free_bt) {
                    FreeControl.getInstance().requestSetFree(5, new FreeFetcher.SetFreeCallback() {

                        @Override
                        public void onSuccess(final FreeModeInfo info) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SwitchFreeModeAnimFragment.show();
                                    // the activity's own handler: the switch page's closes with it
                                    ActivityBookShelf.super.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FreeControl.getInstance().changeMode(info);
                                        }
                                    }, 5000);
                                }
                            }, 200);
                        }

                        @Override
                        public void onFail(String result) {

                        }
                    });

                } else {
                    exitClickCount++;
                    finishOnBackPress();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
                dialogDismissed = true;
            }
        });
    }

    //上报pop_window
    private void reportPopWindowShow(int buryPoint, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "书架");
            jsonObject.put("position", "书架");
            jsonObject.put("window_name", title);
            jsonObject.put("window_id", String.valueOf(buryPoint));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BehaviorConfig.onEvent("pop_window", jsonObject);
    }

    /**
     * 展示激励视频之前 预加载一个背景图
     */
    private void preloadBackgroundImage() {
        // Runs 5 seconds after the focus tasks. Resolving the priority here also refreshes
        // popPicUrl. The loaded bitmap is only logged, on success or failure.
        if (preloadDone) return;
        resolveDialogPriority();
        if (dialogPriority == DIALOG_TYPE_SECOND) {
            preloadDone = true;
            if (!StringUtil.isEmpty(popPicUrl)) {
                LOG.D("backPress", "预加载配置的背景图片 " + popPicUrl);
                ZyImageLoader.getInstance().get(popPicUrl, new ZyImageLoaderListener() {
                    @Override
                    public void onResponse(Bitmap response, String imageURI, boolean getFromCache) {
                        LOG.D("backPress", "预加载配置的背景图片成功");
                    }

                    @Override
                    public void onError(Exception error, String imageURI, Drawable defaultDrawable) {
                        LOG.D("backPress", "预加载配置的背景图片失败");
                    }
                }, 0, 0);
            }
        }
    }

    private void showRewardVideoIfAllowed(String bgImgUrl) {
        // Same guard as the other exit dialogs. dialogShowing is set before the image load starts,
        // so a second back press cannot start another load.
        if (dialogShowing || dialogDismissed) return;

        LOG.D("backPress", "showRewardVideoDialog " + bgImgUrl);
        dialogShowing = true;
        alertRewardVideoDialog(bgImgUrl);
    }

    /**
     * A null bg shows the default background. Dismissal blocks further exit dialogs in this
     * instance. Cancelling, for example with the back key, counts as an exit press. The expose
     * event is sent once the dialog is set up.
     */
    private void showRewardVideoDialog(Bitmap bg) {
        ZYDialog dialog = FooterDialogHelper.showRewardVideoDialog(ActivityBookShelf.this, bg, popButtonText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogShowing = false;
                        handleExitDialogClick(view);
                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
                dialogDismissed = true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                exitClickCount++;
                finishOnBackPress();
            }
        });
        sendRewardVideoExposeEvent();
    }

    /**
     * The video button or the default background image opens popJumpUrl when it is set. It then
     * stores the server time and sets both reward flags for this user, so
     * checkRewardFrequencyAllowed refuses until the interval has passed. The exit button is an
     * exit press with a quit event. Any other view is an exit press without an event.
     */
    private void handleExitDialogClick(View view) {
        int id = view.getId();
        if (id == R.id.open_video_bt || id == R.id.iv_video_default_bg) {
            if (!StringUtil.isEmpty(popJumpUrl)) {
                PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), popJumpUrl, null);
            }

            long timeStamp = getServerTimestamp();
            String userName = Account.getInstance().getUserName();
            SPHelperTemp.getInstance().setLong(LAST_SHOW_TIMESTAMP_KEY + userName, timeStamp);
            SPHelperTemp.getInstance().setBoolean(SHOW_REWARD_VIDEO_KEY + userName, true);
            SPHelperTemp.getInstance().setBoolean(CLOSE_BY_USER_KEY + userName, true);
            sendRewardVideoCloseEvent();
        } else if (id == R.id.exit_video_bt) {
            exitClickCount++;
            finishOnBackPress();
            sendRewardVideoQuitEvent();
        } else {
            exitClickCount++;
            finishOnBackPress();
        }
    }

    private void alertRewardVideoDialog(String bgImgUrl) {
        // With a URL, message 120000 is queued for 1 second on getHandler as a load timeout, and
        // the timed-out flag is cleared. Whichever image callback arrives first cancels the
        // timeout and shows the dialog with the image or with the default. If the timeout is
        // handled first, the default dialog shows and later callbacks are skipped. With no
        // handler, the image load alone decides. An empty URL shows the default at once.
        if (!StringUtil.isEmpty(bgImgUrl)) {
            final Handler timeoutHandler = getHandler();
            if (timeoutHandler != null) {
                Message message = Message.obtain();
                message.what = 120000;
                timeoutHandler.sendMessageDelayed(message, 1000);   // 背景图片加载超时
                rewardVideoTimedOut = false;
            }

            ZyImageLoader.getInstance().get(bgImgUrl, new ZyImageLoaderListener() {
                @Override
                public void onResponse(Bitmap response, String imageURI, boolean getFromCache) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(120000);
                    }
                    if (!rewardVideoTimedOut) {
                        LOG.D("backPress", "alertRewardVideoDialog 显示配置的背景图片");
                        showRewardVideoDialog(response);
                    }
                }

                @Override
                public void onError(Exception error, String imageURI, Drawable defaultDrawable) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(120000);
                    }
                    if (!rewardVideoTimedOut) {
                        LOG.D("backPress", "alertRewardVideoDialog 使用默认的背景图片");
                        showRewardVideoDialog(null);
                    }
                }
            }, 0, 0);
        } else {
            LOG.D("backPress", "alertRewardVideoDialog 使用默认的背景图片");
            showRewardVideoDialog(null);
        }
    }

    /**
     * Server time when Util provides it, else phone time. A result of 0 is logged but returned
     * unchanged.
     */
    private long getServerTimestamp() {
        long timestamp = Util.getServerTimeOrPhoneTime();
        if (timestamp == 0) {
            LOG.D("backPress", "getTodayTimeStamp timestamp -> 0");
        }
        return timestamp;
    }

    /**
     * Redraws the night shadow view after the mode change. The cast to View and the redraw are
     * wrapped, so any failure is ignored.
     */
    @Override
    public void onNightChanged() {
        super.onNightChanged();
        SystemBarUtil.update(this, true);
        try {
            View view = (View) getNightShadowView();
            if (view != null) {
                view.invalidate();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Both launch paths drop the translucent state before launching and then set startedActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        convertFromTranslucentBar();
        super.startActivity(intent);
        startedActivity = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        convertFromTranslucentBar();
        super.startActivityForResult(intent, requestCode);
        startedActivity = true;
    }

    /**
     * mControl sees the key first; when it consumes the key, the base dispatch is not called.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((mControl != null && mControl.dispathKey(event)) || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onPostResume() {
        // Queues work for the next time the window gains focus, once per resume. Push init and
        // registration happen once per instance. The service start, the system init request and
        // the update check run every time. The background image preload follows 5 seconds later on
        // the application handler.
        super.onPostResume();
        // 窗口获得焦点后执行
        DelayTaskManager.getInstance().addTask("group_id_activitybookshelf_onwindowfocuschanged", new Runnable() {
            @Override
            public void run() {
                if (!pushInited) {
                    PushManager.getInstance().init(ActivityBookShelf.this);
                    PushManager.getInstance().register(ActivityBookShelf.this, Device.customerId);
                    pushInited = true;
                }
                ServiceStarter.getInstance().start(APP.getAppContext());
                SystemInit.request(URL.URL_SYS_INIT);
                SoftUpdateManager.checkUpdate();
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preloadBackgroundImage();
                    }
                }, 5 * 1000);
                // The clipboard tip needs no bookshelf dialog to be showing. Without the
                // PERSONAL_CLIPBOARD flag it also needs Util.isAbove48HourClipboardTipShow, a
                // non-first load, the bookshelf as the current activity and MainTabFragment on
                // top. With the flag set, those extra checks are skipped.
                if (!GlobalFieldRely.isShowingDialogOnBookshelf()) {
                    boolean noPermissionNeedCopy = !SPHelperTemp.getInstance().getBoolean("PERSONAL_CLIPBOARD", false);
                    if (noPermissionNeedCopy) {
                        if (Util.isAbove48HourClipboardTipShow() && !APP.isFirstLoadApp && (PluginRely.getCurrActivity() instanceof ActivityBookShelf) &&
                                (getCoverFragmentManager().getTopFragment() instanceof MainTabFragment)) {
                            showClipboardDialog();
                        }
                    } else {
                        showClipboardDialog();
                    }
                }
            }
        });
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the platform broadcasts when the home or
     * recents key is pressed. A failed registration is only logged.
     */
    private void registerHomeKeyReceiver() {

        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, filter);
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
    }

    private void unregisterHomeKeyReceiver() {
        try {
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
    }

    /**
     * Created with the instance, before onCreate registers it; the same receiver object is
     * unregistered in onDestroy.
     */
    private BroadcastReceiver homeKeyReceiver = new HomeKeyEventReceiver();
    /**
     * Startup timing report, skipped once when CollectionRepair.skipNextStartReport is set, and
     * that flag is consumed. Each non-zero start stamp yields the elapsed milliseconds to now when
     * positive, and is then reset to 0 so it is not reused. Example: a welcome stamp 850 ms ago
     * adds wel_to_main_time 850. The ad and splash-ad stamps share ad_to_main_time, and the splash
     * value wins when both are set. The event is sent on a background thread.
     */
    private void reportMainPageStartTime() {
        if (CollectionRepair.skipNextStartReport) {
            CollectionRepair.skipNextStartReport = false;
            return;
        }
        final EventMapData event = new EventMapData();
        event.page_type = "main";
        event.page_name = "主页面";
        event.cli_res_type = "expose";
        event.source = "start_time";
        long nowTime = System.currentTimeMillis();
        HashMap ext = new HashMap();

        if (CollectionRepair.welcomeTime != 0) {
            long time = nowTime - CollectionRepair.welcomeTime;
            if(time > 0) {
                ext.put("wel_to_main_time", time);
            }
            CollectionRepair.welcomeTime = 0;
        }
        if (CollectionRepair.authTime != 0) {
            long time = nowTime - CollectionRepair.authTime;
            if(time > 0) {
                ext.put("aut_to_main_time", time);
            }
            CollectionRepair.authTime = 0;
        }
        if (CollectionRepair.adTime != 0) {
            long time = nowTime - CollectionRepair.adTime;
            if(time > 0) {
                ext.put("ad_to_main_time", time);
            }
            CollectionRepair.adTime = 0;
        }
        if (CollectionRepair.splashAdTime != 0) {
            long time = nowTime - CollectionRepair.splashAdTime;
            if(time > 0) {
                ext.put("ad_to_main_time", time);
            }
            CollectionRepair.splashAdTime = 0;
        }
        ext.putAll(CollectionRepair.getStartParams());
        event.ext = ext;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Util.showEvent(event);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 16 equals the 0x10 used by addChannels, so returning from the guide screen
        // finishes the guide whatever the result code.
        if (requestCode == 16) {
            OpenPolicy.onGuideFinished(ActivityBookShelf.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 910029 and 1694001 count as handled here. 120000, 8000001 and unknown codes also go
        // to the base class, after any local work. For 910029, msg.obj must be a non-null Boolean,
        // since it is unboxed directly.
        boolean handled = true;
        switch (msg.what) {
            case 910029: // 夜间模式切换动画
                boolean nightMode = (Boolean) msg.obj;
                getNightShadowView().startNightAnim(nightMode);
                break;
            case 1694001: { // 上报通知开关状态
                HashMap<String, String> param = getPushStatusParams();
                CollectionRepair.reportPushStatus(param);
                break;
            }
            case 120000: { // 背景图片加载超时
                LOG.D("backPress", "背景图片加载超时，显示默认");
                showRewardVideoDialog(null);
                rewardVideoTimedOut = true;
                handled = false;
                break;
            }
            // msg.obj, when present, must be a Bundle; it goes to tab 2 through
            // selectTabWithBundle.
            case 8000001: // 切换到第三个标签页
                final Object obj = msg.obj;
                if (obj != null) {
                    Bundle bundle = (Bundle) obj;
                    selectTabWithBundle(bundle);
                } else {
                    selectTabWithBundle(null);
                }
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        if (handled) {
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * push_status comes from the system notification setting, and app_notice from EnablePush in
     * GeneralSetting, which defaults to true. Any Throwable is swallowed, leaving the map empty or
     * holding only the entries put before it.
     */
    private HashMap<String, String> getPushStatusParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            SharedPreferences sp = APP.getAppContext().getSharedPreferences("GeneralSetting", APP.getPreferenceMode());
            boolean EnablePush = sp.getBoolean("EnablePush", true);
            boolean NotificationStatus = Util.isNotificationEnabled(this);
            String noticeStatus = NotificationStatus ? "1" : "0";
            hashMap.put("push_status", noticeStatus);

            String fd = EnablePush ? "1" : "0";
            hashMap.put("app_notice", fd);

        } catch (Throwable e) {

        }
        return hashMap;
    }

    @Override
    public ViewGroup getContentContainer() {
        return rootLayout;
    }

    /**
     * Returns the top cover fragment's handler whenever one exists, else the activity's. Posts and
     * removals in this class therefore go to whichever fragment is on top at the time of each
     * call, and a removal only affects messages on that same handler.
     */
    @Override
    public Handler getHandler() {
        if (getCoverFragmentManager() != null && getCoverFragmentManager().getTopFragment() != null) {
            return getCoverFragmentManager().getTopFragment().getHandler();
        }
        return super.getHandler();
    }

    /**
     * Armed by the first back press for 3 seconds. When it runs, the next press starts counting
     * from zero again.
     */
    private Runnable backPressResetTask = new Runnable() {

        @Override
        public void run() {
            exitClickCount = 0;
        }
    };

}
