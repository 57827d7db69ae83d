package com.vellelor.iReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import ad.jd.splash.SplashAdCallback;

import app.main.ShortcutHelper;

import ci.AppInitializer;

import com.galtedor.adsdk.splash.SplashAdImpl;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.iReader.ui.activity.toufang.TouFangManager;
import com.vellelor.iReaderFree.AppConstants;
import com.vellelor.xingmei.R;

import model.AdInfo;
import model.PriceInfo;

import java.lang.ref.WeakReference;

/**
 * The launch screen. A user who has not agreed to the privacy agreement is asked first; the
 * main screen opens only after agreeing (once the new-user promotion has been asked for), and
 * refusing closes the app. A launch after the agreement shows the in-house SDK's splash ad first
 * and opens the main screen when it ends. The main screen closes this screen once it has drawn
 * (see {@link #closeIfOpen()}).
 */
public class WelcomeActivity extends ActivityBase {

    private static WeakReference<WelcomeActivity> sInstance;

    private boolean mAgreementShown;
    private boolean mMainOpened;
    private boolean mSplashStarted;
    private boolean mPromoteAsked;

    /**
     * Finishes the launch screen if it is still open.
     */
    public static void closeIfOpen() {
        WelcomeActivity activity = sInstance == null ? null : sInstance.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = new WeakReference<>(this);
        CollectionRepair.welcomeTime = System.currentTimeMillis();
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onResume() {
        // ActivityBase makes this the current activity, which hosts the agreement dialog.
        super.onResume();
        if (mMainOpened || mSplashStarted || mPromoteAsked) {
            return;
        }
        if (PrivacyDialogHelper.hasAgreedPrivacy()) {
            // A launch after the agreement: the SDKs start here (once a process), before the splash.
            AppInitializer.init(getApplication());
            showSplash();
        } else if (!mAgreementShown) {
            mAgreementShown = true;
            // A refusal from an earlier launch does not count for this answer.
            SPHelperTemp.getInstance().setBoolean("net_warn_disagree_key", false);
            PrivacyDialogHelper.showAgreementOnLaunch();
            PrivacyDialogHelper.reportAgreementShow();
        }
    }

    /**
     * The window gets the focus back when the agreement dialog closes; by then the dialog has
     * stored the answer.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || !mAgreementShown || mMainOpened || mPromoteAsked) {
            return;
        }
        if (PrivacyDialogHelper.hasAgreedPrivacy()) {
            PrivacyDialogHelper.reportAgreementClick(true);
            // a new install: the promotion that brought it is asked for behind the loading screen,
            // and the main screen, built after it, opens a promoted book
            mPromoteAsked = true;
            TouFangManager.getInstance().requestPromote(this, this::openMain);
        } else if (SPHelperTemp.getInstance().getBoolean("net_warn_disagree_key", false)) {
            PrivacyDialogHelper.reportAgreementClick(false);
            finish();
        }
    }

    /**
     * Shows the splash position's ad over the launch view; the main screen opens when the ad ends,
     * or at once when there is none.
     */
    private void showSplash() {
        mSplashStarted = true;
        new SplashAdImpl(this, AppConstants.SPLASH_ID, new SplashAdCallback() {
            @Override
            public void onADLoaded(long expireTimesMillis) {
            }

            @Override
            public void onADShown(PriceInfo report, AdInfo adInfo) {
            }

            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADDismissed() {
                openMain();
            }

            @Override
            public void onClose() {
                openMain();
            }

            @Override
            public void onADError(int i) {
                openMain();
            }
        }).loadAd((ViewGroup) findViewById(R.id.splash_container), findViewById(R.id.welcome_content));
    }

    /**
     * Opens the main screen with the launch intent's data and extras (deep links), and asks the
     * launcher once for a home-screen shortcut.
     */
    private void openMain() {
        if (mMainOpened || isFinishing()) {
            return;
        }
        mMainOpened = true;
        Intent launch = getIntent();
        Intent intent = new Intent(this, ActivityBookShelf.class);
        if (launch != null) {
            intent.setData(launch.getData());
            if (launch.getExtras() != null) {
                intent.putExtras(launch.getExtras());
            }
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        ShortcutHelper.getInstance().addShortcut(this);
    }

    @Override
    protected void onDestroy() {
        if (sInstance != null && sInstance.get() == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
