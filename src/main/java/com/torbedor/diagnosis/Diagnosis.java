package com.torbedor.diagnosis;

import android.util.Log;

/**
 * Diagnosis log lines. The level is an android.util.Log priority (3 debug, 4 info, 6 error).
 * Code logs mark points in the code; span logs carry the session id so the lines of one session
 * can be put together.
 */
public class Diagnosis {

    private static final String TAG = "Diagnosis";

    public static void codeLog(String message, int level) {
        Log.println(priority(level), TAG, "code#" + message);
    }

    public static void spanLog(String message, int level) {
        Log.println(priority(level), TAG, "span#" + TraceIdManager.getSessionId() + "#" + message);
    }

    private static int priority(int level) {
        return Math.min(Math.max(level, Log.VERBOSE), Log.ASSERT);
    }
}
