/*
 * Binder contract that exposes host services to a module. It covers typed key-value settings
 * addressed by moduleId and key, toasts and dialogs, APK downloads and install status, launching
 * an activity or fragment, launching a mini program, event reporting, and queries on app and
 * window state.
 */
package com.torbedor.iReader.module.idriver.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.module.idriver.main.bean.DownloadInfo;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.Map;

public interface IMainBinder extends IBinder {

    /**
     * Each typed getter takes a moduleId, a key and a default value, and has a matching setter
     * below with the same moduleId and key parameters.
     */
    boolean getSpBoolean(String moduleId, String key, boolean defaultValue);

    int getSpInt(String moduleId, String key, int defaultValue);

    @VersionCode(790)
    long getSpLong(String moduleId, String key, long defaultValue);

    String getSpString(String moduleId, String key, String defaultValue);

    void setSpBoolean(String moduleId, String key, boolean value);

    void setSpInt(String moduleId, String key, int value);

    @VersionCode(790)
    void setSpLong(String moduleId, String key, long value);

    void setSpString(String moduleId, String key, String value);

    void showToast(String content);

    void showDialog(String title, String msg, IDefaultFooterListener listener, Object tag);

    /**
     * Starts an APK download from a URL with display details. showDialog and needWifi are boolean
     * flags passed alongside the icon, title, package name and summary.
     */
    @VersionCode(770)
    void downloadApk(String url, String iconUrl, String title, String packageName, String summary, String logFieldBeanValue, boolean showDialog, boolean needWifi);

    @VersionCode(770)
    DownloadInfo getDownloadInfo(String pkgName);

    @VersionCode(770)
    boolean isApkInstalled(String packageName);

    @VersionCode(770)
    void changeDownloadStatus(String packageName);

    /**
     * Unlike the other download methods, which take a package name, this one looks up status by
     * the APK URL and returns an int.
     */
    int getDownloadStatus(String apkUrl);

    /**
     * Takes the target as a class name string plus an arguments Bundle, and returns a boolean
     * result.
     */
    boolean startActivityOrFragment(Activity activity, String classNameFragment, Bundle args);

    @VersionCode(79000)
    Handler getCurrentHandler();

    @VersionCode(7320000)
    void launchMiniProgram(Context context, String mpId, String path, String query, String miniProgramType, int wxType, Callback callback);

    boolean isWelcomeStop();

    @VersionCode(79000)
    long getServerTimeOrPhoneTime();

    void event(String eventId);

    /**
     * The event methods take different inputs: event takes only an id, bEvent a raw Map with
     * behavior and batch flags, bEvent1 a single id and value pair, and bEventExt an EventMapData.
     */
    void bEvent(boolean isBehavior, Map map, boolean isBatch);

    void bEvent1(String eventId, Object value);

    void bEventExt(boolean isBehavior, EventMapData eventMapData);

    @VersionCode(79000)
    boolean isInMultiWindowMode();

    @VersionCode(79000)
    String getCacheDir();

    boolean enableNight();

    /**
     * SDK是否已初始化
     *
     * @return boolean
     */
    @VersionCode(715000)
    boolean isSdkInit();

    @VersionCode(79000)
    String getReadingPendantDir();

}
