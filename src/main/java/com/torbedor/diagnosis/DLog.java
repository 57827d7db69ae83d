package com.torbedor.diagnosis;

import android.util.Log;

/**
 * Logs of the diagnosis module itself.
 */
public class DLog {

    private static final String TAG = "DiagnosisLog";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
