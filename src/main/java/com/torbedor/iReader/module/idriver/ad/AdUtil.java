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

    /**
     * Unlocks the reader's read tool after a rewarded ad. The ad runs in the ad plugin, which this
     * host cannot hand the callbacks to, so the tool stays locked: onFail runs.
     */
    public static void unlockReadTool(String pageType, boolean highPriorityScene, int topSource, boolean autoGrantPermission,
                                      boolean autoClosePage, boolean grantedBefore, Runnable onGranted, Runnable onFail,
                                      Runnable onVerifying, Runnable onTempUnlock, Runnable onTempUnlockEnd) {
        if (onFail != null) {
            onFail.run();
        }
    }

    /**
     * Checks again, after a rewarded ad, a read-tool grant that has run out. As with
     * unlockReadTool, without the ad the grant is not renewed: onFailure runs.
     */
    public static void grantPermissionOverdueStatus(String pageType, boolean highPriorityScene, int topSource,
                                                    boolean autoGrantPermission, boolean autoClosePage, Runnable onGranted,
                                                    Runnable onSuccess, Runnable onFailure, Runnable onTempUnlock,
                                                    Runnable onTempUnlockEnd) {
        if (onFailure != null) {
            onFailure.run();
        }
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
