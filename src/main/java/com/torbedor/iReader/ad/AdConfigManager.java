package com.torbedor.iReader.ad;

import android.content.Context;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * Asks the ad module to load the ad strategy for the current user and channel.
 */
public class AdConfigManager {

    private AdConfigManager() {
    }

    /**
     * Does nothing while the ad module is absent.
     */
    public static void load(Context context) {
        AdProxy ad = ProxyFactory.createProxy(AdProxy.class);
        if (ad != null) {
            ad.loadAdStrategy(PluginRely.getUserName(), Device.customerId);
        }
    }
}
