/*
 * Shows a web page in a bottom-anchored, transparent-backed window whose visible height is set by
 * the top margin of the web container. onCreate reads options from intent extras, wires the web
 * fragment's web view to a local event listener and loads the URL. Page events 0 and 3 run
 * updateViewByUrl, which reads query flags from the current URL and picks a sizing path: a fixed
 * initial scale, sizing to the page content, or a delayed margin adjustment. The window closes on
 * outside taps (unless disableClose), the bottom buttons, a local broadcast or message 920009. A
 * delayed danmu overlay is shown by posting a runnable on mHandler.
 */
package com.torbedor.iReader.online.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.FullScreenBar;
import com.torbedor.iReader.online.DanmuCallback;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.LayoutConfig;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;

import java.util.ArrayList;

import mc.ReadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 半屏webview，继承自ActivityOnline
 * 半屏显示，根据页面内容调整webview的高度，精简样式下隐藏底部按钮和标题
 */
public class ActivityHalfScreen extends ActivityOnline implements DanmuCallback {

    public static final String TAG = "ActivityHalfScreen";
    /**
     * Passed as the origin tag when the continue button opens an online book.
     */
    public static final String WHERE_FROM = "WHERE_ACTIVITY_HALF_SCREEN";
    /**
     * These extra keys are read once in onCreate; a missing extra falls back to the default given
     * there.
     */
    public static final String URL_KEY = "Url";
    public static final String START_FROM_KEY = "start_from";
    public static final String PARENT_PAGE_KEY = "parent_page";
    public static final String BOOK_ID_KEY = "bookId";
    public static final String READED_KEY = "readed";
    public static final String IS_FINISH_KEY = "isFinish";
    public static final String BOOK_TYPE_KEY = "bookType";
    public static final String USE_SAMPLE_KEY = "useSample";
    public static final String DISABLE_CLOSE_KEY = "disableClose";
    public static final String IS_SIMPLE_KEY = "isSimple";
    public static final String HEIGHT_SCALE_KEY = "heightScale";    // 设置webview高度
    /**
     * bookType values select which open call the continue button makes; any other value just
     * closes the window.
     */
    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_STORY = 2;
    /**
     * Same instance as the web fragment's web view; assigned near the end of onCreate, so click
     * and event handlers null-check it.
     */
    protected CustomWebView webView;
    /**
     * The presenter's own listener, so events 0 and 6 still reach the fragment after init replaces
     * it with webEventListener.
     */
    private OnWebViewEventListener webViewListener;
    // 是否根据页面内容自适应高度
    private boolean autoHeight = true;
    // 是否读过
    private boolean readed = false;
    // 是否完本
    private boolean isFinish = false;
    // 书类型
    private int bookType = TYPE_ONLINE;
    // 是否隐藏底部按钮和标题
    private boolean useSample = false;
    // 是否禁止关闭
    private boolean disableClose = false;
    // 是否使用精简版
    private boolean isSimple = false;
    // 精简版使用的初始高度比例
    private float initHeightScale = 0F;
    // 半屏高度占屏幕高度的比例
    private float heightScale = 0F;
    /**
     * Receives every heightScale value the page or content sizing produces; null-checked wherever
     * it is used.
     */
    private FullScreenBar heightHelper;
    /**
     * Closes the window when the page's side sends BROADCAST_CLOSE_WEBVIEW through the app-wide
     * LocalBroadcastManager.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_CLOSE_WEBVIEW".equals(intent.getAction())) {
                LOG.D("ActivityReFee", "BROADCAST_CLOSE_WEBVIEW");
                ActivityHalfScreen.this.finish();
            }
        }
    };
    private LocalBroadcastManager broadcastManager;

    /**
     * Shared by the outer frame, both bottom buttons and the two title buttons; each branch tests
     * the view id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The outer transparent frame acts as the outside-tap area, since
            // setFinishOnTouchOutside is turned off in onCreate.
            if (v.getId() == R.id.online_frame) {
                if (disableClose) {
                    return;
                }
                // No return after finish, but the following id tests cannot match the frame, so
                // nothing else runs.
                finish();
            }
            if (v.getId() == R.id.tv_ok) {
                finish();
            } else if (v.getId() == R.id.tv_continue) {
                // The window is closed first, then the book opens as a separate screen chosen by
                // bookType.
                finish();
                if (bookType == TYPE_ONLINE) {
                    PluginRely.openBookOnlineByBookId(bookId, WHERE_FROM);
                } else if (bookType == TYPE_LOCAL) {
                    PluginRely.openLocalBook(bookId);
                } else if (bookType == TYPE_STORY) {
                    // Story books need a numeric bookId; a non-numeric id makes parseInt throw
                    // NumberFormatException here.
                    PluginRely.openBook2Story(PluginRely.getCurrActivity(), Integer.parseInt(bookId));
                }
            } else if (v.getId() == R.id.online_fee_x) {
                if (webView != null) {
                    // The close button does not finish the activity itself; it calls the page's
                    // webviewCloseCallback function.
                    webView.loadUrl("javascript:webviewCloseCallback()");
                }
            } else if (v.getId() == R.id.online_fee_back) {
                if (webView != null) {
                    // Navigates back inside the web view rather than closing the window.
                    webView.goBack();
                }
            }
        }
    };

    /**
     * Replaces the presenter's listener on the web view and forwards only events 0 and 6 to it.
     */
    private final OnWebViewEventListener webEventListener = new OnWebViewEventListener() {

        @Override
        public void onWebViewEvent(CustomWebView view, int event, Object param) {
            switch (event) {
                // Events 0 and 3 both re-run URL-driven layout, so each page change can resize the
                // half screen.
                case 0:
                    updateViewByUrl(webView.getCurrentUrl());
                    if (webViewListener != null) {
                        webViewListener.onWebViewEvent(view, event, param);
                    }
                    break;
                // Event 4 carries the page title as a String param.
                case 4:
                    titleText.setText((String) param);
                    boolean needHideBackIcon = false;
                    if (webView != null && webView.needHideBackIcon()) {
                        needHideBackIcon = true;
                    }
                    // The back arrow shows only when the web view has history and the page has not
                    // asked to hide it.
                    if (webView != null && webView.canGoBack() && !needHideBackIcon) {
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        backButton.setVisibility(View.GONE);
                    }
                    break;
                case 6: {
                    if (webViewListener != null) {
                        webViewListener.onWebViewEvent(view, event, param);
                    }
                }
                break;
                case 3: {
                    updateViewByUrl(webView.getCurrentUrl());
                }
                break;
            }
        }
    };

    private WebFragment webFragment;
    private TextView titleText;
    private TextView continueButton;
    private View backButton;

    private ViewGroup rootFrame;
    private ViewGroup bottomLayout;
    private ViewGroup titleBar;
    private ViewGroup webContainer;
    /**
     * Top margin saved in onPause and restored in onRestart; 0 counts as nothing saved.
     */
    private int lastTopMargin = 0;
    private String url;
    private int startFrom;
    private String parentPage;
    private String bookId;
    /**
     * Delay in milliseconds before adjustWebHeightDelayed measures the page.
     */
    private static int adjustDelay = 80;
    /**
     * Danmu view and the inflated overlay that holds it; both are replaced together each time
     * danmu is shown.
     */
    private DanmuLayout danmuLayout;
    private View danmuOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutConfig.applyWindowStyle(getWindow());
        super.onCreate(savedInstanceState);
        LOG.D(TAG, "ActivityHalfScreen onCreate");
        // Created before any heightScale is parsed, so the URL parse below can pass its value on.
        heightHelper = FullScreenBar.create(this);
        if (BehaviorConfig.extras != null) {
            BehaviorConfig.extras.putString("style", "半屏");
        }

        // continueButton is only assigned in initView, so initView must already have run when the
        // readed branch below sets its text.
        this.url = getIntent().getStringExtra(URL_KEY);
        this.startFrom = getIntent().getIntExtra(START_FROM_KEY, 0);
        this.parentPage = getIntent().getStringExtra(PARENT_PAGE_KEY);
        this.bookId = getIntent().getStringExtra(BOOK_ID_KEY);
        this.readed = getIntent().getBooleanExtra(READED_KEY, false);
        this.isFinish = getIntent().getBooleanExtra(IS_FINISH_KEY, false);
        this.bookType = getIntent().getIntExtra(BOOK_TYPE_KEY, TYPE_ONLINE);
        this.useSample = getIntent().getBooleanExtra(USE_SAMPLE_KEY, false);
        this.disableClose = getIntent().getBooleanExtra(DISABLE_CLOSE_KEY, false);
        this.isSimple = getIntent().getBooleanExtra(IS_SIMPLE_KEY, false);
        // Initial scale used by the simple style in updateViewByUrl; 0 means none was given.
        this.initHeightScale = getIntent().getFloatExtra(HEIGHT_SCALE_KEY, 0F);
        if (readed) {
            continueButton.setText(getResources().getString(R.string.continue_read));
        } else {
            continueButton.setText(getResources().getString(R.string.go_read));
        }
        // Reads initHeightScale from the URL's query into heightScale, not into initHeightScale;
        // an empty or unparsable value becomes 0.
        if (null != url && url.contains("initHeightScale=")) {
            String heightScalePara = Uri.parse(url).getQueryParameter("initHeightScale");
            LOG.D(TAG, "setHeightScale para:" + heightScalePara);
            if (!TextUtils.isEmpty(heightScalePara)) {
                try {
                    heightScale = Float.parseFloat(heightScalePara);
                } catch (Exception e) {
                    heightScale = 0F;
                }
            } else {
                heightScale = 0F;
            }
            if (heightHelper != null) {
                heightHelper.setHeightScale(heightScale);
            }
        }

        // useSample hides the bottom buttons and title bar before the page loads.
        if (this.useSample) {
            hideBottomAndTitle();
        }
        // Index 0 of the cover fragment manager must be a WebFragment, or this cast throws
        // ClassCastException.
        webFragment = (WebFragment) getCoverFragmentManager().getFragmentByIndex(0);
        webViewListener = webFragment.getPresenter().getWebViewEventListener();
        // The presenter listener is read before init swaps in webEventListener, so forwarding in
        // events 0 and 6 still works.
        webFragment.getWebView().init(webEventListener);
        //隐藏coverFragment自带标题
        webFragment.getTitleBar().setVisibility(View.GONE);
        webFragment.getPresenter().removeProgressBar();

        ReadSettings.getInstance().setEnabled(true);

        // The window fills the screen and sits at the bottom; the visible half-screen height comes
        // only from the container's top margin.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Lets the layout extend under the status bar area so the margin is measured from the top
        // of the screen.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        getWindow().setAttributes(lp);

        //去除窗口阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setElevation(0);
        }
        findViewById(R.id.online_fee_x).setOnClickListener(clickListener);
        backButton = findViewById(R.id.online_fee_back);
        backButton.setOnClickListener(clickListener);
        // Outside touches are handled by the root frame's click listener, which honours
        // disableClose.
        setFinishOnTouchOutside(false);
        webView = webFragment.getWebView();
        // Loading starts after webView is assigned; page events then drive updateViewByUrl.
        webView.loadUrl(url);
        // Unregistered in onDestroy.
        registerCloseReceiver();
    }

    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWindow) {
        super.onCustomMultiWindowChanged(isInMultiWindow);
        applyInitialTopMargin();
    }

    @Override
    protected boolean isSupportTranslucentBar() {
        return true;
    }

    @Override
    public void initView() {
        // Layout ids bound here are used by onCreate and the listeners, so this must run before
        // them.
        setContentView(R.layout.activity_online_bottom);
        rootFrame = (ViewGroup) findViewById(R.id.online_frame);
        bottomLayout = (ViewGroup) findViewById(R.id.ll_bottom);
        // A transparent frame keeps the area above the web container see-through.
        rootFrame.setBackgroundColor(getResources().getColor(R.color.transparent));

        TextView tvOk = (TextView) findViewById(R.id.tv_ok);
        continueButton = (TextView) findViewById(R.id.tv_continue);
        onlineLayout = (ViewGroup) findViewById(R.id.online_layout);
        titleText = (TextView) findViewById(R.id.tv_order_title);
        webContainer = (RelativeLayout) findViewById(R.id.online_view);
        titleBar = (ViewGroup) findViewById(R.id.online_title);
        // Title bar and bottom bar get null listeners so taps on them are not treated as outside
        // taps.
        rootFrame.setOnClickListener(clickListener);
        tvOk.setOnClickListener(clickListener);
        continueButton.setOnClickListener(clickListener);
        titleBar.setOnClickListener(null);
        bottomLayout.setOnClickListener(null);
    }

    @Override
    protected boolean isEnableGuesture() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 关闭根据页面内容自适应高度
     */
    public void disableAutoHeight() {
        // Turns off only the delayed adjustment path; a later URL with autoHeight=0 turns it back
        // on.
        this.autoHeight = false;
    }

    /**
     * 关闭时使用底部滑出动画
     */
    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with a slide out to the bottom.
        Util.overridePendingTransition(this, 0, R.anim.slide_out_bottom_500);
    }

    /**
     * 调整初始顶部边距
     */
    private void applyInitialTopMargin() {
        // In multi-window mode the margin is a fixed 100 dp.
        int topMargin = Util.dipToPixel2(this, 100);
        if (!APP.isInMultiWindowMode) {
            // A heightScale strictly between 0 and 1 gives the margin as the remaining share; for
            // example scale 0.7 on a 2000 px screen gives 600 px, and any other scale uses 0.4,
            // giving 800 px.
            float heightScale = (this.heightScale > 0 && this.heightScale < 1) ? (1F - this.heightScale) : 0.4F;
            topMargin = (int) (getMaxDisplayHeight() * heightScale);
        }
        setTopMargin(topMargin);
    }

    /**
     * 延迟显示弹幕，second为延迟毫秒数，未设置时默认30秒
     */
    @Override
    public void showDanmu(JSONObject o) {
        // The latest data replaces any earlier pending data; every posted run reads this field.
        pendingData = o;
        // The value is used as milliseconds; a missing, 0 or negative value means 30000 ms.
        int second = o.optInt("second");
        if (second <= 0) {
            second = 30 * 1000;
        }
        // Each call posts another run, so two calls before the first fires show the latest list
        // twice; onDestroy removes pending runs.
        mHandler.postDelayed(danmuRunnable, second);
    }

    private JSONObject pendingData;

    /**
     * Builds a fresh overlay on the decor view from pendingData's list; a missing list leaves the
     * screen untouched and any exception is swallowed.
     */
    private final Runnable danmuRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                JSONArray list = pendingData.optJSONArray("list");
                if (list != null) {
                    ViewGroup androidContent = (ViewGroup) getWindow().getDecorView();
                    // Any earlier overlay is released and removed first, so only one overlay is
                    // attached at a time.
                    if (danmuOverlay != null) {
                        if (danmuLayout != null) {
                            danmuLayout.release();
                        }
                        androidContent.removeView(danmuOverlay);
                        danmuOverlay = null;
                    }
                    ViewGroup view = (ViewGroup) LayoutInflater.from(ActivityHalfScreen.this).inflate(R.layout.layout_danmu, null);
                    danmuLayout = view.findViewById(R.id.view_danmu);
                    androidContent.addView(view);
                    danmuOverlay = view;
                    ArrayList<String> danmuList = new ArrayList<>();
                    // Each list item is taken as a string; a failing item aborts the rest through
                    // the catch.
                    for (int i = 0; i < list.length(); i++) {
                        danmuList.add(list.getString(i));
                    }
                    danmuLayout.setData(danmuList);
                    danmuLayout.start();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 延迟获取页面内容高度，按内容高度调整半屏的顶部边距
     */
    private void adjustWebHeightDelayed() {
        // The delay lets the web view finish its own layout so its measured height is current.
        webView.postDelayed(() -> {
            final int maxHeight = getMaxDisplayHeight();
            // The current web view height is captured before the script runs and serves as the
            // baseline for all three cases.
            int mwebMinHeight = webView.getMeasuredHeight();
            // Content taller than 80% of the screen is capped by the third case.
            final int maxWebHeight = (int) (getMaxDisplayHeight() * 0.8);
            LOG.D(TAG, "adjustWebViewHeight maxHeight:" + maxHeight);
            // scrollHeight comes back as text in CSS pixels and is converted with dipToPixel2; a
            // non-numeric result is ignored by the catch.
            webView.evaluateJavascript("(function() { return document.body.scrollHeight; })();",
                    s -> {
                        try {
                            int webHeight = Util.dipToPixel2(Integer.parseInt(s));
                            LOG.D(TAG, "adjustWebViewHeight minWebHeight:" + mwebMinHeight + " maxWebHeight:" + maxWebHeight + " webHeight:" + webHeight);

                            // 内容高度小于当前高度，增大顶部边距
                            if (webHeight < mwebMinHeight) {
                                // Short content grows the margin by the gap; for example current
                                // 1000 px and content 600 px add 400 px.
                                webView.post(() -> {
                                    RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams)
                                            webContainer.getLayoutParams();
                                    int delta1 = mwebMinHeight - webHeight;
                                    tl.topMargin += delta1;
                                    LOG.D(TAG, "adjustWebViewHeight delta1:" + delta1 + " 修改之后的topMargin:" + tl.topMargin);
                                    webContainer.setLayoutParams(tl);
                                });
                            } else if (webHeight > mwebMinHeight && webHeight < maxWebHeight) {
                                // 内容高度介于当前高度和最大高度之间，减小顶部边距
                                webView.post(() -> {
                                    // Content between the current and cap heights shrinks the
                                    // margin by the excess; current 1000, content 1300 and a 2000
                                    // px screen take 300 px off.
                                    RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams)
                                            webContainer.getLayoutParams();
                                    int delta2 = webHeight - mwebMinHeight;
                                    tl.topMargin -= delta2;
                                    LOG.D(TAG, "adjustWebViewHeight delta2:" + delta2 + " 修改之后的topMargin:" + tl.topMargin);
                                    webContainer.setLayoutParams(tl);
                                });
                            } else if (webHeight > maxWebHeight) {
                                // 内容超过最大高度，顶部边距取屏幕高度的20%
                                webView.post(() -> {
                                    // Content above the cap fixes the margin at 20% of the screen,
                                    // 400 px on 2000 px; content equal to the current height or
                                    // the cap changes nothing.
                                    RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams)
                                            webContainer.getLayoutParams();
                                    tl.topMargin = (int) (maxHeight * 0.2F);
                                    LOG.D(TAG, "adjustWebViewHeight 修改之后的topMargin:" + tl.topMargin);
                                    webContainer.setLayoutParams(tl);
                                });
                            }

                        } catch (NumberFormatException e) {
                        }
                    });
        }, adjustDelay);
    }

    /**
     * 根据页面内容高度调整webview高度和顶部边距
     */
    private void adjustWebHeightByContent() {
        // The web view height is set to the content height, and the margin is set to (screen -
        // content). For example, 2000 and 600 give a scale of 0.3 and a margin of 1400. Content
        // taller than the screen makes the delta negative and the scale greater than 1.
        webView.post(() -> webView.evaluateJavascript("(function() { return document.body.scrollHeight; })();", s -> {
            // The result is trimmed before parsing; any failure leaves the layout unchanged and is
            // printed.
            try {
                // 文档高度
                int webHeight = Util.dipToPixel2(Integer.parseInt(s.trim()));
                final int maxHeight = getMaxDisplayHeight();
                LOG.D(TAG, "adjustWebViewHeight webHeight:" + webHeight + " maxHeight:" + maxHeight);
                // The margin and heightScale are set in a posted step, so they land after the web
                // view height set below.
                webView.post(() -> {
                    RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
                    int delta1 = maxHeight - webHeight;
                    heightScale = (float) webHeight / maxHeight;
                    LOG.D(TAG, "adjustWebViewHeight mHeightScale : = " + heightScale);
                    LOG.D(TAG, "adjustWebViewHeight tl.topMargin = " + tl.topMargin);
                    tl.topMargin = delta1;
                    if (heightHelper != null) {
                        heightHelper.setHeightScale(heightScale);
                    }

                    LOG.D(TAG, "adjustWebViewHeight delta1:" + delta1 + " 修改之后的topMargin:" + tl.topMargin);
                    webContainer.setLayoutParams(tl);
                });
                // The web view height is set straight to the content height, not limited to the
                // screen.
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = webHeight;
                webView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    /**
     * Returns the longer display side, so the value stays the same in portrait and landscape; for
     * example 1080 by 2340 gives 2340 either way.
     */
    private int getMaxDisplayHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.min(dm.widthPixels, dm.heightPixels) == dm.widthPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * 设置顶部边距
     * @param topMargin
     */
    private void setTopMargin(int topMargin) {
        // Mutates the container's existing RelativeLayout params, so the container's parent must
        // be a RelativeLayout.
        RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
        tl.topMargin = topMargin;
        webContainer.setLayoutParams(tl);
    }

    /**
     *
     * 隐藏底部按钮和标题
     */
    public void hideBottomAndTitle() {
        // Null checks let this run safely before initView has bound the views.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Closes even when disableClose is set, because it bypasses the override below.
     */
    public void exitOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With disableClose the back key does nothing, matching the outside-tap rule.
        if (disableClose) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they never reach the default key handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LOG.D(TAG, "ActivityHalfScreen onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the margin so the content-based size survives the activity being stopped.
        if (webContainer != null) {
            RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
            lastTopMargin = tl.topMargin;
            LOG.D(TAG, "adjustWebViewHeight onPause lastTopMargin:" + lastTopMargin);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LOG.D(TAG, "ActivityHalfScreen onRestart");
        // Restored after 300 ms; a saved margin of 0 is skipped.
        if (webContainer != null && lastTopMargin != 0) {
            // 延时调整
            webContainer.postDelayed(() -> {
                RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
                tl.topMargin = lastTopMargin;
                LOG.D(TAG, "adjustWebViewHeight onRestart lastTopMargin:" + lastTopMargin);
                webContainer.setLayoutParams(tl);
            }, 300);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.D(TAG, "ActivityHalfScreen onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
        mHandler.removeCallbacks(danmuRunnable);
        if (danmuLayout != null) {
            danmuLayout.release();
        }
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_CLOSE_WEBVIEW");
        // Uses the application context's instance, so the same instance must be used to
        // unregister.
        broadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
        broadcastManager.registerReceiver(closeReceiver, filter);
    }

    private void unregisterCloseReceiver() {
        // broadcastManager stays null if onCreate ended before registering.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(closeReceiver);
        }
    }

    /**
     * 根据url更新视图
     * urlParams参数列表
     * heightScale半屏高度比例
     * isShowTitle是否显示标题
     * isRoundTitle是否使用圆角标题
     * source=order订单页面，关闭自适应高度
     * autoHeight是否需要调整高度
     */
    private void updateViewByUrl(String url) {
        // An empty URL leaves layout and flags untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LOG.D(TAG, "updateViewByUrl:" + url);
        // This substring also matches initHeightScale=; then the heightScale parameter is absent
        // and heightScale resets to 0.
        if (url.contains("heightScale=")) {
            String para = Uri.parse(url).getQueryParameter("heightScale");
            if (!TextUtils.isEmpty(para)) {
                try {
                    heightScale = Float.parseFloat(para);
                } catch (Exception e) {
                    heightScale = 0F;
                }
            } else {
                heightScale = 0F;
            }
            if (heightHelper != null) {
                heightHelper.setHeightScale(heightScale);
            }
        }
        // Flags are matched as substrings of the whole URL, not as parsed parameters.
        if (url.contains("isShowTitle=0")) {
            titleBar.setVisibility(View.GONE);
            webView.setNeedRound(url.contains("isRoundTitle=1"));
        } else {
            titleBar.setVisibility(View.VISIBLE);
            webView.setNeedRound(false);
            if (url.contains("isRoundTitle=1")) {
                titleBar.setBackgroundResource(R.drawable.bg_fee_title);
            } else {
                titleBar.setBackgroundColor(Color.WHITE);
            }

        }
        // Order pages turn off delayed adjustment and force rounded corners, even when the title
        // check above disabled them.
        if (url.contains("source=order")) {
            autoHeight = false;
            webView.setNeedRound(true);
        }
        // autoHeight=1 turns the delayed adjustment off and leaves simple style; it is checked
        // after source=order, so it applies on order pages too.
        if (url.contains("autoHeight=1")) {
            autoHeight = false;
            isSimple = false;
        }
        // Checked last, so autoHeight=0 re-enables adjustment even on order pages.
        if (url.contains("autoHeight=0")) {
            autoHeight = true;
        }
        LOG.D(TAG, "mIsUseSimple:" + isSimple);
        LOG.D(TAG, "mAutoWebHeight:" + autoHeight);
        // Simple style prefers the intent's initial scale and only measures the page when that
        // scale is 0.
        if (isSimple) {
            if (initHeightScale != 0F && heightHelper != null) {
                heightHelper.setHeightScale(initHeightScale);
            } else {
                adjustWebHeightByContent();
            }
        } else {
            // Outside simple style nothing is resized unless autoHeight is still true.
            if (autoHeight) {
                adjustWebHeightDelayed();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean closeFlag = false;
        switch (msg.what) {
            // Message 920009 closes the window and is consumed; every other message goes to the
            // parent handler.
            case 920009:
                closeFlag = true;
                finish();
                break;
        }
        if (closeFlag) {
            return true;
        }
        return super.handleMessage(msg);
    }
}
