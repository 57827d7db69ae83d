package com.torbedor.iReader.thirdAuthor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * App ids of third-party platforms (e.g. "weixin"), read from the manifest meta-data
 * "<platform>_appid"; "" when the build has none. Also starts a third-party authorization
 * (ZYAuthorActivity) and hands its outcome to the registered listeners.
 */
public final class AppKeyProvider {

    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;

    private static final List<ThirdAuthListener> listeners = new ArrayList<>();

    private AppKeyProvider() {
    }

    public static String getAppId(Context context, String platform) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get(platform + "_appid");
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppKey(Context context, String platform) {
        return getAppId(context, platform);
    }

    /**
     * Registers the listener and opens the authorization of the platform authorType ("qq",
     * "weibo", "weixin", "alipay", "douyin", "vieid").
     */
    public static void authorize(Context context, String authorType, ThirdAuthListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        Intent intent = new Intent(context, ZYAuthorActivity.class);
        intent.putExtra("AuthorType", authorType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void unregister(ThirdAuthListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void onSuccess(String authorType, AuthAccessToken token) {
        notifyResult(authorType, RESULT_SUCCESS, token, "");
    }

    public static void onFailure(String authorType, String msg) {
        notifyResult(authorType, RESULT_FAILURE, null, msg);
    }

    public static void onCancel(String authorType) {
        notifyResult(authorType, RESULT_CANCEL, null, "");
    }

    private static void notifyResult(String authorType, int result, AuthAccessToken token, String msg) {
        List<ThirdAuthListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ThirdAuthListener listener : copy) {
            listener.onAuthResult(authorType, result, token, msg);
        }
    }
}
