/*
 * Shows a rest reminder dialog while reading, either as the default rest panel or as an ad-image
 * panel, and closes itself when the user confirms. onCreate binds the views and click handlers and
 * reads the book name and id from the intent. When ads are switched on for REST_PAGE_REMIND, it
 * asks the ad proxy for a banner; otherwise it shows the rest panel at once. The banner reply
 * passes through ResponseCallback, BundleParseTask, ImageLoadListener and ImageShowTask
 * (LogoImageListener and SetBitmapTask handle the logo), and each hop is posted to the UI thread.
 * Each of those paths ends in switchContentMode, which picks the panel and applies night styling.
 */
package com.torbedor.iReader.read.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.LoginHelper;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.Proxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.AdImageView;

/**
 * 书籍阅读提醒
 */
public class Activity_RestMinder extends Activity {
    private FrameLayout mainLayout;
    private LinearLayout remindLayout;
    private CheckBox noCheckBox;
    private ImageView yesButton;
    public static final int MAX_MESSAGE_ID_UNUSED = 100;
    /**
     * The countdown loop ticks every 50 ms, so 5000 gives 100 ticks before the final close
     * message.
     */
    public static final int COUNTDOWN_MS = 5000;
    /**
     * Filled in onCreate from the "bname" extra. Used in both tracking calls.
     */
    private String bookName ;
    /**
     * Filled from the "bid" extra and defaults to 0 when absent. Sent as a string to tracking and
     * in the banner request.
     */
    private int bookId ;
    boolean dismissed = false;

    // 广告相关
    private LinearLayout adResetLayout;
    private AdImageView adBackground;
    /**
     * Package-private because ImageShowTask and SetBitmapTask, in the same package, set its press
     * flag, bitmap and logo.
     */
    AdImageView resetAdImage;
    private CheckBox adCheckBox;
    private Button knowButton;

    /**
     * Scales each RGB channel by 0.55 and keeps alpha, with no offsets. For example, white 255
     * becomes about 140 (255 × 0.55 = 140.25). A new filter is built on each call.
     */
    public static ColorMatrixColorFilter createNightColorFilter() {
        ColorMatrix colorMatrix = new ColorMatrix();

        float colorRatio = 0.55F;       // RGB 通道按比例压暗，透明度保持不变
        float[] matrix = new float[]{
                colorRatio, 0, 0, 0, 0,
                0, colorRatio, 0, 0, 0,
                0, 0, colorRatio, 0, 0,
                0, 0, 0, 1, 0
        };
        colorMatrix.set(matrix);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * Counts down from COUNTDOWN_MS in 50 ms sleeps and posts message 452 with arg1 1 on each tick
     * (100 ticks). It then waits 300 ms more and posts 453, which closes the activity after about
     * 5.3 s. An interrupted sleep is only logged, and that tick repeats without decrementing.
     */
    Thread countdownThread = new Thread() {
        public void run() {
            int timeouts = COUNTDOWN_MS;
            while (timeouts > 0) {
                try {
                    Thread.currentThread().sleep(50);
                    Message msg = new Message();
                    msg.what = 452;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                    timeouts -= 50;
                } catch (InterruptedException e) {
                    LOG.e(e);
                }
            }
            try {
                Thread.currentThread().sleep(300);
            } catch (InterruptedException e) {
                LOG.e(e);
            }
            handler.sendEmptyMessage(453);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * finish() runs there. Message 452 is accepted with no action.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 452:
                    break;

                case 453:
                    finish();
                    break;

            }
        }
    };

    /**
     * Called from onCreate, onStart, onRestart and onResume, so APP points back at this dialog
     * each time it comes to the foreground.
     */
    private void setCurrentActivity() {
        APP.setCurrActivity(this);
    }

    /**
     * Needs the views bound in onCreate. It runs either at the end of onCreate or from tasks
     * posted later to the UI thread. The night branch runs after either mode and overrides the
     * background chosen above.
     */
    final void switchContentMode(boolean isRest) {
        if (isRest) { // 默认使用的休息提醒弹窗

            remindLayout.setVisibility(View.VISIBLE);
            adResetLayout.setVisibility(View.GONE);
            mainLayout.setBackground(PluginRely.getDrawable(R.drawable.drawable_common_window_background));

        } else { // 更换为广告图片弹窗

            mainLayout.setBackgroundDrawable(PluginRely.getDrawable(R.drawable.ad_paper));
            remindLayout.setVisibility(View.GONE);
            adResetLayout.setVisibility(View.VISIBLE);
        }

        if (ConfigMgr.getInstance().getReadConfig().isNightMode() == true) {


            // In ad mode, the ad paper drawable is cleared before the flat night colour is
            // painted.
            if (adResetLayout.getVisibility() == View.VISIBLE) {
                mainLayout.setBackgroundDrawable(null);
            }
            mainLayout.setBackgroundColor(APP.getResources().getColor(R.color.color_read_tip_night));
            yesButton.setImageResource(R.drawable.remind_night_switch_0);
            noCheckBox.setBackgroundResource(R.drawable.switch_remain_night_selector);
            ((ImageView) findViewById(R.id.rest_cup)).setImageResource(R.drawable.restreminder_cup_night);

            // One filter instance is shared by both ad images and the checkbox text paint.
            ColorMatrixColorFilter night = createNightColorFilter();

            adBackground.applyColorFilter(night);
            resetAdImage.applyColorFilter(night);
            resetAdImage.setNightMode(true);

            // The paint filter is applied only when the checkbox and its paint exist, and
            // invalidate redraws it with the darker colours.
            if (adCheckBox != null && adCheckBox.getPaint() != null) {
                adCheckBox.getPaint().setColorFilter(night);
                adCheckBox.invalidate();
            }

            // 知道了 按钮
            if (knowButton != null) {
                knowButton.setBackgroundResource(R.drawable.reset_minder_ad_know_ok_night);
            }
        }
    }

    /**
     * Routes every resource lookup made through this activity, including the layout inflation in
     * onCreate, to PluginRely's app context when it is available. It falls back to the activity's
     * own resources only when that context is null.
     */
    @Override
    public Resources getResources() {
        if (PluginRely.getAppContext() != null) {
            return PluginRely.getAppContext().getResources();
        }
        return super.getResources();
    }

    /**
     * Order matters here. The content view must be set before the lookups, and the views must be
     * bound before switchContentMode can run. The listeners read bookName, bookId and the checkbox
     * only at click time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity();
        setContentView(R.layout.read_restminder);
        mainLayout = (FrameLayout) findViewById(R.id.fl_main);
        remindLayout = (LinearLayout) findViewById(R.id.bg_remain);
        noCheckBox = (CheckBox) findViewById(R.id.restminder_no_id);
        yesButton = (ImageView) findViewById(R.id.yes_btn_id);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A checked "no" box sets the rest-reminder time to 0 before the dialog closes.
                if (noCheckBox.isChecked()) {
                    new ConfigChanger().restMindTimeTo(0);
                }

                // The last tracking argument is "1" when the box is checked and "2" otherwise.
                CollectionRepair.trackRestMindClick(bookName, bookId + "", noCheckBox.isChecked() ? "1" : "2");

                finish();
            }
        });

        adResetLayout = (LinearLayout) findViewById(R.id.ll_ad_reset);
        adBackground = (AdImageView) findViewById(R.id.ad_bg);
        resetAdImage = (AdImageView) findViewById(R.id.reset_ad);
        adCheckBox = (CheckBox) findViewById(R.id.ad_ck_box);
        knowButton = (Button) findViewById(R.id.btn_know);



        // The background comes from a local drawable and is never pressable. It shows no ad mark
        // and starts in day mode, and only a colour filter is added at night.
        adBackground.setAdBitmap(VolleyLoader.getInstance().get(getBaseContext(), R.drawable.reset_minder_ad_bg));
        adBackground.setAspectRatio(0.84908336f);
        adBackground.setForbidPress(true);
        adBackground.setShowLogo(false); // 不显示ad标识
        adBackground.setNightMode(false);

        // Starts press-forbidden. ImageShowTask replaces this with the reply's "forbid_press" flag
        // once a banner is shown.
        resetAdImage.setAspectRatio(0.5376166f);
        resetAdImage.setForbidPress(true);
        resetAdImage.setShowLogo(false);// 不显示ad标识
        resetAdImage.setNightMode(false);

        resetAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go to the proxy as "click_banner" only after the banner has allowed
                // pressing, and only if a proxy is created.
                if (!resetAdImage.isForbidPress()) {
                    Proxy proxy = ProxyFactory.createProxy(AdProxy.class);
                    if (proxy != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("transact_command", "click_banner");
                        bundle.putString("position", "REST_PAGE_REMIND");
                        bundle.putString("key", "REST_PAGE_REMIND");
                        proxy.transact(bundle, null);
                    }
                }
            }
        });

        // Mirrors the rest-panel button, but reads the ad panel's checkbox.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (adCheckBox.isChecked()) {
                    new ConfigChanger().restMindTimeTo(0);
                }

                CollectionRepair.trackRestMindClick(bookName, bookId + "", adCheckBox.isChecked() ? "1" : "2");

                finish();
            }
        });

        AdProxy proxy = ProxyFactory.createProxy(AdProxy.class);
        bookName = getIntent().getStringExtra("bname");
        // With no "bid" extra, 0 is used.
        bookId = getIntent().getIntExtra("bid",0);


        // 加载广告图
        if (AdUtil.isSwitchAd(proxy, "REST_PAGE_REMIND")) {
            // Requests a banner tagged with the book id. ResponseCallback keeps this activity and
            // proxy so the later hops can reach both.
            Bundle parcel2Proxy = new Bundle();
            parcel2Proxy.putString("transact_command", "load_banner");
            parcel2Proxy.putString("position", "REST_PAGE_REMIND");
            parcel2Proxy.putString("key", "REST_PAGE_REMIND");
            parcel2Proxy.putString("book_id", String.valueOf(bookId) );
            proxy.transact(parcel2Proxy, new ResponseCallback(this, proxy));
        } else {
            // With ads off for this position, the rest panel is shown immediately and no request
            // is made.
            switchContentMode(true);
        }

        // Recorded once per onCreate, whichever panel ends up shown.
        CollectionRepair.trackRestMindShow(bookName, bookId + "");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the volume keys, so they do nothing while the dialog is open.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Key-up is consumed as well as key-down, so neither half of the press reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setCurrentActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCurrentActivity();
    }

    /**
     * Forwards the ad source string to LoginHelper. ImageShowTask calls it after a banner is
     * exposed.
     */
    static void logMessage (String s) {
        LoginHelper.reportAdSource(s);
    }
}
