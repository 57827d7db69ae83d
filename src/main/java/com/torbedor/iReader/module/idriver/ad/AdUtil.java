package com.torbedor.iReader.module.idriver.ad;

import android.os.Bundle;

import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;

/**
 * Host-side helpers for the ad plugin. Without the plugin no ad position is switched on and the
 * commands are dropped.
 */
public class AdUtil {

    private static final String KEY_COMMAND = "transact_command";
    private static final String KEY_POSITION = "position";

    /**
     * Whether the ad plugin shows ads at the position.
     */
    public static boolean isSwitchAd(AdProxy proxy, String position) {
        if (proxy == null) {
            return false;
        }
        Bundle params = new Bundle();
        params.putString(KEY_POSITION, position);
        return proxy.isShowAd(params);
    }

    /**
     * Asks the ad plugin to reload its ad schedule (after the privacy agreement or a mode change).
     */
    public static void updateAdSchedule() {
        sendCommand("update_ad_schedule");
    }

    /**
     * Asks the ad plugin to load the user's eCPM statistics.
     */
    public static void loadUserEcpmCollect() {
        sendCommand("load_user_ecpm_collect");
    }

    private static void sendCommand(String command) {
        AdProxy proxy = ProxyFactory.createProxy(AdProxy.class);
        if (proxy != null) {
            Bundle params = new Bundle();
            params.putString(KEY_COMMAND, command);
            proxy.transact(params, null);
        }
    }
}
