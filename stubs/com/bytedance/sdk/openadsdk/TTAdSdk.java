/*
 * Stands in for the Pangle (CSJ) ad SDK's start-up, com.bytedance.sdk.openadsdk.TTAdSdk: started
 * once with the app id the app is registered under; its manager makes ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static TTAdManager manager;

    public static synchronized void init(Context context, String appId) {
        if (manager == null && !TextUtils.isEmpty(appId)) {
            manager = new TTAdManager();
        }
    }

    public static synchronized boolean isSdkReady() {
        return manager != null;
    }

    /** The ad manager, null until the SDK has started. */
    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
