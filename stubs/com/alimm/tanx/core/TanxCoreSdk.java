/*
 * Stands in for the Tanx ad SDK's core entry com.alimm.tanx.core.TanxCoreSdk: its manager makes
 * the request loaders that fetch feed ads.
 */
package com.alimm.tanx.core;

import android.content.Context;

import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.loader.TanxRequestLoader;

public class TanxCoreSdk {

    private static final SdkManager MANAGER = new SdkManager();

    public static SdkManager getSDKManager() {
        return MANAGER;
    }

    public static class SdkManager {
        public ITanxRequestLoader createRequestLoader(Context context) {
            return new TanxRequestLoader();
        }
    }
}
