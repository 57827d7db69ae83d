package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.BaseAdData;

/**
 * Whether an ad's shake is blocked: a shake does nothing while the ad's app is downloading.
 */
public class ShakeUtil {

    public static boolean getShakeValue(BaseAdData adData) {
        return adData != null && adData.isDownloading();
    }
}
