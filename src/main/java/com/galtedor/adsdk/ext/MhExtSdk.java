package com.galtedor.adsdk.ext;

import android.util.Log;

/**
 * Helpers of the in-house ad SDK shared with the mediation adapters.
 */
public class MhExtSdk {

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
