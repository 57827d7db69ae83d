/*
 * Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsAdSDK. init() keeps the config and reports
 * to its init callback; start() reports to the start callback; getLoadManager() hands out the
 * loader (see KsLoadManager for what it delivers).
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static SdkConfig sConfig;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static void init(Context context, SdkConfig config) {
        sConfig = config;
        if (config.initCallback != null) {
            if (config.appId == null || config.appId.isEmpty()) {
                config.initCallback.onFail(-1, "empty appId");
            } else {
                config.initCallback.onSuccess();
            }
        }
    }

    public static void start() {
        if (sConfig != null && sConfig.startCallback != null) {
            sConfig.startCallback.onSuccess();
        }
    }

    public static String getAppId() {
        return sConfig == null ? null : sConfig.appId;
    }

    public static KsCustomController getCustomController() {
        return sConfig == null ? null : sConfig.customController;
    }
}
