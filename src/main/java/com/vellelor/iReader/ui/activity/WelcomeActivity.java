package com.vellelor.iReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import app.main.ShortcutHelper;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.xingmei.R;

import java.lang.ref.WeakReference;

/**
 * The launch screen. A user who has not agreed to the privacy agreement is asked first; the
 * main screen opens only after agreeing, and refusing closes the app. The main screen closes this
 * screen once it has drawn (see {@link #closeIfOpen()}).
 */
public class WelcomeActivity extends ActivityBase {

    private static WeakReference<WelcomeActivity> sInstance;

    private boolean mAgreementShown;
    private boolean mMainOpened;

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
        if (mMainOpened) {
            return;
        }
        if (PrivacyDialogHelper.hasAgreedPrivacy()) {
            openMain();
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
        if (!hasFocus || !mAgreementShown || mMainOpened) {
            return;
        }
        if (PrivacyDialogHelper.hasAgreedPrivacy()) {
            PrivacyDialogHelper.reportAgreementClick(true);
            openMain();
        } else if (SPHelperTemp.getInstance().getBoolean("net_warn_disagree_key", false)) {
            PrivacyDialogHelper.reportAgreementClick(false);
            finish();
        }
    }

    /**
     * Opens the main screen with the launch intent's data and extras (deep links), and asks the
     * launcher once for a home-screen shortcut.
     */
    private void openMain() {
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
