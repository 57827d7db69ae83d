package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Toast;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.ui.booklist.add.Add2BookListDialog;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;

import java.lang.ref.WeakReference;

import app.main.ShelfDataManager;

/**
 * Static facade over the application: its context and resources, the activity in front (set by
 * ActivityBase in onResume), that activity's handler, toasts and simple dialogs, and a few
 * process-wide flags.
 */
public class APP {

    /** Dialog footer results: positive button, negative button, dismissed with back. */
    private static final int EVENT_POSITIVE = 11;
    private static final int EVENT_NEGATIVE = 12;
    private static final int EVENT_CANCEL = 1;

    /** Extras of a book to open once the main screen is up; cleared after opening. */
    public static Bundle needOpenBookBundle;
    public static boolean needUploadAddBookshelf;
    public static boolean isInMultiWindowMode;
    public static boolean isScreenPortrait = true;
    /** True while any activity of the app is started (see AppSwitchManager). */
    public static boolean sIsFontground;
    public static boolean mIsSeeVideo;
    public static boolean mNeedRefreshReadTime;
    public static boolean APP_IS_AUTO_BUY;
    public static boolean APP_IS_CODE_START_OPEN_BOOK;
    /** Set in IreaderApplication.onCreate: no version has been stored yet. */
    public static boolean isFirstLoadApp;
    public static boolean isStartBookShelf;

    /** Cleared once the app first goes to the background or exits. */
    static boolean sColdStart = true;

    private static Context sAppContext;
    private static WeakReference<Activity> sCurrActivity;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static ProgressDialogHelper sProgressDialog;
    private static Activity sProgressActivity;
    private static boolean sAccountChanged;
    private static boolean sSwitchUser;
    private static boolean sWebViewPreloaded;

    /**
     * Told when a progress dialog is cancelled with back; gets the tag it was shown with.
     */
    public interface OnDialogEventListener {
        void onCancel(Object tag);
    }

    public interface ProgressCancelListener extends OnDialogEventListener {
    }

    static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Resources getResources() {
        return sAppContext.getResources();
    }

    public static String getString(int resId) {
        return sAppContext.getString(resId);
    }

    public static String getPackageName() {
        return sAppContext.getPackageName();
    }

    public static int getPreferenceMode() {
        return Context.MODE_PRIVATE;
    }

    public static void setCurrActivity(Activity activity) {
        sCurrActivity = new WeakReference<>(activity);
        if (Build.VERSION.SDK_INT >= 24) {
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }
        isScreenPortrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static Activity getCurrActivity() {
        return sCurrActivity == null ? null : sCurrActivity.get();
    }

    /**
     * The handler of the activity in front when it is an ActivityBase, else a main-thread handler.
     */
    public static Handler getCurrHandler() {
        Activity activity = getCurrActivity();
        if (activity instanceof ActivityBase) {
            Handler handler = ((ActivityBase) activity).getHandler();
            if (handler != null) {
                return handler;
            }
        }
        return sMainHandler;
    }

    public static void sendMessage(Message msg) {
        getCurrHandler().sendMessage(msg);
    }

    public static void sendMessage(int what, Object obj) {
        Handler handler = getCurrHandler();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static void sendMessage(int what, Object obj, int arg1) {
        Handler handler = getCurrHandler();
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
    }

    public static void sendEmptyMessage(int what) {
        getCurrHandler().sendEmptyMessage(what);
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg) || sAppContext == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sAppContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showProgressDialog(String msg) {
        showProgressDialog(msg, null, null);
    }

    public static void showProgressDialog(String msg, ProgressCancelListener listener) {
        showProgressDialog(msg, listener, null);
    }

    /**
     * Shows a cancelable progress dialog over the activity in front. Back cancels it and calls the
     * listener with the tag. Nothing is shown without an activity.
     */
    public static void showProgressDialog(final String msg, final ProgressCancelListener listener, final Object tag) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (sProgressDialog == null || sProgressActivity != activity) {
                    if (sProgressDialog != null) {
                        sProgressDialog.dismissDialog();
                    }
                    sProgressDialog = new ProgressDialogHelper(activity);
                    sProgressActivity = activity;
                }
                sProgressDialog.setDialogListener(listener, tag);
                sProgressDialog.showDialog(msg == null ? "" : msg, true, null);
            }
        });
    }

    public static void hideProgressDialog() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sProgressDialog != null) {
                    sProgressDialog.dismissDialog();
                }
                sProgressDialog = null;
                sProgressActivity = null;
            }
        });
    }

    /**
     * OK/cancel dialog. The listener gets 11 for OK, 12 for cancel and 1 for back, with tag.
     */
    public static void showDialog(String title, String content, IDefaultFooterListener listener, Object tag) {
        showAlert(title, content, new String[]{Resources.getSystem().getString(android.R.string.cancel),
                Resources.getSystem().getString(android.R.string.ok)}, listener, tag);
    }

    /**
     * Dialog whose buttons come from a string array: the last item is the positive button (11), the
     * one before it the negative button (12); back reports 1.
     */
    public static void showDialog(String title, String content, int buttonsArrayId, IDefaultFooterListener listener,
                                  Object tag) {
        showAlert(title, content, getResources().getStringArray(buttonsArrayId), listener, tag);
    }

    /**
     * Dialog with only an OK button (11); back reports 1.
     */
    public static void showDialog_OK_new(String title, String content, IDefaultFooterListener listener, Object tag) {
        showAlert(title, content, new String[]{Resources.getSystem().getString(android.R.string.ok)}, listener, tag);
    }

    private static void showAlert(final String title, final String content, final String[] buttons,
                                  final IDefaultFooterListener listener, final Object tag) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                builder.setMessage(content);
                if (buttons.length > 0) {
                    builder.setPositiveButton(buttons[buttons.length - 1], footerClick(listener, EVENT_POSITIVE, tag));
                }
                if (buttons.length > 1) {
                    builder.setNegativeButton(buttons[buttons.length - 2], footerClick(listener, EVENT_NEGATIVE, tag));
                }
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onEvent(EVENT_CANCEL, tag);
                        }
                    }
                });
                builder.show();
            }
        });
    }

    private static DialogInterface.OnClickListener footerClick(final IDefaultFooterListener listener, final int event,
                                                               final Object tag) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onEvent(event, tag);
                }
            }
        };
    }

    /**
     * The 加入书单 dialog: the user's book lists, the one tapped gets the books.
     */
    public static void showAdd2BookListDialog(Activity activity, boolean hasDel, String bookListId, String[] bookIds,
                                              IDefaultFooterListener listener) {
        Add2BookListDialog.show(activity, hasDel, bookListId, bookIds, listener);
    }

    /**
     * Sets the scroll listener of a list (image loading is not paused; the loader has no such
     * switch here).
     */
    public static void setPauseOnScrollListener(AbsListView view, AbsListView.OnScrollListener listener) {
        view.setOnScrollListener(listener);
    }

    public static void openURLByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = getCurrActivity();
        (activity != null ? activity : sAppContext).startActivity(intent);
    }

    /**
     * Creates one WebView once so the web engine is loaded before the first web page.
     */
    public static void preloadWebView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sWebViewPreloaded) {
                    return;
                }
                sWebViewPreloaded = true;
                new WebView(sAppContext).destroy();
            }
        });
    }

    /**
     * Performance monitoring hook, called once privacy is agreed. No APM SDK is bundled, so there
     * is nothing to start.
     */
    public static void initAPM(Application application) {
    }

    /**
     * Leak-watch hook for released presenters. No leak watcher is bundled.
     */
    public static void watch(Object object) {
    }

    public static boolean isAppColdStart() {
        return sColdStart;
    }

    public static boolean isTouFangChannel() {
        return StoryTouFangManager.isToufangChannel();
    }

    public static boolean isAIUser() {
        return ShelfDataManager.getInstance().isAiEnabled();
    }

    public static void accountStatusChange(boolean changed) {
        sAccountChanged = changed;
    }

    public static boolean isChangeAccount() {
        return sAccountChanged;
    }

    public static void setSwitchUser(boolean switchUser) {
        sSwitchUser = switchUser;
    }

    /**
     * Forgets how the pending book was requested, after it has been opened.
     */
    public static void clearBookStatus() {
        needOpenBookBundle = null;
        APP_IS_CODE_START_OPEN_BOOK = false;
    }

    /**
     * Leaves the app from the main screen: closes the activity in front and drops the dialog state.
     */
    public static void onAppExit() {
        StoryTouFangManager.trackExit();
        sColdStart = false;
        isStartBookShelf = false;
        hideProgressDialog();
        Activity activity = getCurrActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static void killProcessWhenExit() {
        Process.killProcess(Process.myPid());
    }
}
