/*
 * Stands in for the Tanx (Alimama) ad SDK's entry com.alimm.tanx.ui.TanxSdk: started once with the
 * media id the app is registered under; its manager makes ad loaders.
 */
package com.alimm.tanx.ui;

import android.content.Context;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.listener.TanxAdLoader;

public class TanxSdk {

    private static final SdkManager MANAGER = new SdkManager();
    private static String sMediaId;

    public static synchronized void init(Context context, String mediaId) {
        if (sMediaId == null) {
            sMediaId = mediaId;
        }
    }

    public static synchronized boolean isInit() {
        return sMediaId != null;
    }

    public static SdkManager getSDKManager() {
        return MANAGER;
    }

    public static class SdkManager {
        public ITanxAdLoader createAdLoader(Context context) {
            return new TanxAdLoader(context);
        }
    }
}
