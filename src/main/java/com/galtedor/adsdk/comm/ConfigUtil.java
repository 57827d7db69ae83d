package com.galtedor.adsdk.comm;

import android.content.Context;

/**
 * Switches of the SDK, kept in its own preferences; crash monitoring and crash upload are on
 * unless set off there.
 */
public class ConfigUtil {

    private static final String PREFS = "mh_sdk_config";
    private static final long REPORT_DELAY_MS = 1000;

    public static boolean isCrashMonitorEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("crash_monitor", true);
    }

    public static boolean needCrashUpload(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("crash_upload", true);
    }

    /** Delay in ms before a posted click report is sent. */
    public static long getReportDelay() {
        return REPORT_DELAY_MS;
    }
}
