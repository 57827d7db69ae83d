package com.galtedor.adsdk.comm;

import android.content.Context;

/**
 * Switches of the SDK, kept in its own preferences; crash monitoring and crash upload are on
 * unless set off there.
 */
public class ConfigUtil {

    private static final String PREFS = "mh_sdk_config";

    public static boolean isCrashMonitorEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("crash_monitor", true);
    }

    public static boolean needCrashUpload(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("crash_upload", true);
    }
}
