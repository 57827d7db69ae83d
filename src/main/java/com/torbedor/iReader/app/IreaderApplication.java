package com.torbedor.iReader.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.TableInitializer;
import com.torbedor.iReader.office.OfficeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.diagnostics.CrashHandler2;

/**
 * The application. onCreate only wires the app's own state (the APP facade's context, the
 * first-run flag, the foreground tracker, the promotion's launch time and channel, the crash monitor, the tables, the Office (WPS) launcher and the paywall's templates); SDKs are started elsewhere once privacy is agreed.
 */
public class IreaderApplication extends Application {

    /**
     * Set when the process attaches its base context; callers log times relative to it.
     */
    public static long startTime;

    private static IreaderApplication sInstance;

    private Handler mHandler;

    public static IreaderApplication getInstance() {
        return sInstance;
    }

    /**
     * Same as getInstance().
     */
    public static IreaderApplication e() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mHandler = new Handler(Looper.getMainLooper());
        APP.setAppContext(this);
        // The stored version is written on the shelf's first start, so an empty value means the
        // app has never got that far.
        APP.isFirstLoadApp = TextUtils.isEmpty(SPHelper.getInstance().getString("iReader_version", ""));
        registerActivityLifecycleCallbacks(AppSwitchManager.getInstance());
        StoryTouFangManager.recordLaunchTime();
        StoryTouFangManager.applyChannelId();
        CrashHandler2.getInstance().init(this);
        createTables();
        OfficeManager.init(null, this);
        installFeeTemplates();
    }

    /**
     * The paywall's page templates (ReadFeePresenter reads them from the cover directory) come
     * with the app, in its assets' fee folder; a template already there is kept.
     */
    private void installFeeTemplates() {
        try {
            for (String name : getAssets().list("fee")) {
                if (!FILE.isExist(PATH.getCoverDir() + name)) {
                    FILE.writeFile(Util.readString(getAssets().open("fee/" + name)).getBytes(StandardCharsets.UTF_8), PATH.getCoverDir() + name);
                }
            }
        } catch (IOException e) {
            LOG.e(e);
        }
    }

    /**
     * Creates the app database's tables that the DB helper itself does not create.
     */
    private void createTables() {
        TableInitializer.createSignTable();
        TableInitializer.createIdeaTable();
        TableInitializer.createPercentIdeaTable();
        TableInitializer.createChannelTables();
        TableInitializer.createBatchDownloadTable();
        TableInitializer.createEditorPackTable();
        TableInitializer.createEditorEmotTable();
        TableInitializer.createRelationTable();
        TableInitializer.createKnowledgeTable();
        TableInitializer.createReadTimeTable();
        TableInitializer.createReadCountTable();
        TableInitializer.createReadHistoryTable();
    }

    /**
     * Main-thread handler.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Same as getHandler().
     */
    public Handler d() {
        return mHandler;
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    /**
     * Runs the task at once on the main thread, otherwise posts it there.
     */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }
}
