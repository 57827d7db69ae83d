package com.torbedor.iReader.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedor.iReader.DB.CommonPluginPrefs;
import com.torbedor.iReader.Platform.Share.OnShareSuccessListener;
import com.torbedor.iReader.View.box.listener.NightAnimListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.window.WindowControl;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.vellelor.xingmei.R;

import se.PermissionHelper;

/**
 * Base of the app's activities. It owns the activity handler (messages go to
 * {@link #handleMessage(Message)}), the page stack ({@link CoverFragmentManager}) and the popup
 * window control, lays the content under a transparent status bar where it can, and registers
 * itself as the current activity on resume.
 */
public class ActivityBase extends AppCompatActivity {

    protected Handler mHandler;
    protected CoverFragmentManager mFragmentManager;
    protected WindowControl mControl;
    protected boolean mHasNewIntent;
    /** The floating "now listening" button, added while a book is being played. */
    protected View mPlayFloatView;

    private AlertDialogController mAlertDialogController;
    private OnShareSuccessListener mShareListener;
    private boolean mSdcardAlerted;

    public ActivityBase() {
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return ActivityBase.this.handleMessage(msg);
            }
        });
        mFragmentManager = new CoverFragmentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mControl = new WindowControl(this);
        if (isTransparentStatusBarAble()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Handles a message sent to the activity handler; returns true when it was handled.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public CoverFragmentManager getCoverFragmentManager() {
        return mFragmentManager;
    }

    public WindowControl getWindowControl() {
        return mControl;
    }

    public AlertDialogController getAlertDialogController() {
        if (mAlertDialogController == null) {
            mAlertDialogController = new AlertDialogController();
        }
        return mAlertDialogController;
    }

    public void setOnShareListener(OnShareSuccessListener listener) {
        mShareListener = listener;
    }

    /**
     * The view group pages are placed in.
     */
    public ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * The view that draws the night mask, when the content container provides one.
     */
    public NightAnimListener getNightShadowView() {
        ViewGroup container = getContentContainer();
        return container instanceof NightAnimListener ? (NightAnimListener) container : null;
    }

    /**
     * Finishes the launch screen if it is still open behind this activity.
     */
    public void closeWelcomeActivity() {
        WelcomeActivity.closeIfOpen();
    }

    protected boolean isSupportTranslucentBar() {
        return true;
    }

    /**
     * True when the content is laid out under a transparent status bar, so pages must leave room
     * for it themselves.
     */
    public boolean isTransparentStatusBarAble() {
        return isSupportTranslucentBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode());
    }

    public boolean isScreenPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the swipe-back gesture closes this activity. */
    protected boolean isEnableGuesture() {
        return true;
    }

    protected boolean isActivityPDF() {
        return false;
    }

    public void onThemeChanged(boolean isChanged) {
        mFragmentManager.onThemeChanged(isChanged);
    }

    /**
     * Day/night mode changed; the night mask is redrawn by the subclass.
     */
    public void onNightChanged() {
    }

    public void onCustomMultiWindowChanged(boolean isInMultiWindow) {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        mFragmentManager.onMultiWindowModeChanged(isInMultiWindowMode);
        onCustomMultiWindowChanged(isInMultiWindowMode);
    }

    /**
     * Warns once per activity when the external storage is not available.
     */
    protected void alertSdcard() {
        if (mSdcardAlerted) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mSdcardAlerted = true;
            APP.showToast(getString(R.string.sdcard_unavailable));
        }
    }

    /**
     * Asks for those of the app's necessary permissions that are not granted yet, and reports the
     * request and its outcome. A refusal is recorded so the app does not ask again too soon.
     */
    protected void checkNessaryPermisson(String[] permissions) {
        String[] denied = PermissionHelper.getDeniedPermissions(permissions);
        if (denied.length == 0 || !PermissionHelper.canRequest()) {
            return;
        }
        PrivacyDialogHelper.reportAuthorityDialogShow();
        PermissionHelper.requestPermissions(this, denied, PermissionHelper.REQUEST_CODE,
                new PermissionHelper.PermissionRequestCallback() {
                    @Override
                    public void onRequested(boolean hasPermissions) {
                        PermissionHelper.onRequestEnd();
                        if (!hasPermissions) {
                            PermissionHelper.onPermissionDenied();
                        }
                        PrivacyDialogHelper.reportAuthorityResult(
                                PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                PermissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE));
                    }
                }, permissions);
    }

    /**
     * Adds the floating "now listening" button over the content. A tap opens the player on the
     * last played album.
     */
    protected void addFloatView(boolean animate) {
        ViewGroup container = getContentContainer();
        if (container == null) {
            return;
        }
        if (mPlayFloatView != null && mPlayFloatView.getParent() != null) {
            return;
        }
        PlayTrendsView trendsView = new PlayTrendsView(this);
        int size = (int) (getResources().getDisplayMetrics().density * 44);
        int margin = (int) (getResources().getDisplayMetrics().density * 16);
        trendsView.setBackgroundResource(R.drawable.play_float_background);
        trendsView.setEventListener(new PlayTrendsView.IEventListener() {
            @Override
            public void onClick() {
                openLastPlayer();
            }

            @Override
            public void onFirstVisible() {
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        lp.rightMargin = margin;
        lp.bottomMargin = size * 2;
        mPlayFloatView = trendsView;
        container.addView(trendsView, lp);
        if (animate) {
            trendsView.setAlpha(0F);
            trendsView.animate().alpha(1F).setDuration(300).start();
        }
    }

    private void openLastPlayer() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.torbedor.iReader.ui.activity.ClubPlayerActivity");
        intent.putExtra("reqType", CommonPluginPrefs.getInstance().getInt("SP_TING_LAST_ALBUM_TYPE", 0));
        intent.putExtra("albumId", CommonPluginPrefs.getInstance().getInt("SP_TING_LAST_TASK_BOOKID", 0));
        intent.putExtra("isPlay", false);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mHasNewIntent = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragmentManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        APP.setCurrActivity(this);
        mFragmentManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragmentManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragmentManager.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragmentManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mFragmentManager.onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mFragmentManager.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** How long (ms) the screen stays on without a touch; restScreenOn starts it again. */
    public int mScreenTimeOut;

    private final Runnable mScreenOff = new Runnable() {
        @Override
        public void run() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    /**
     * Keeps the screen on for mScreenTimeOut from now, then lets it go off.
     */
    public void restScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.removeCallbacks(mScreenOff);
        mHandler.postDelayed(mScreenOff, mScreenTimeOut);
    }
}
