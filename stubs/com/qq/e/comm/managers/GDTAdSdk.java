/*
 * Stands in for the Tencent GDT (Youlianghui) ad SDK's com.qq.e.comm.managers.GDTAdSdk.
 * initWithoutStart records the app id; start() reports success once an app id was given.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static String sAppId;
    private static boolean sStarted;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
    }

    public static void start(OnStartListener listener) {
        if (sAppId == null || sAppId.isEmpty()) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart not called"));
            return;
        }
        sStarted = true;
        listener.onStartSuccess();
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
