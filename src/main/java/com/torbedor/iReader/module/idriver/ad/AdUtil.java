package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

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
    private static final String KEY_AD_ID = "ad_id";

    /**
     * The view of the ad with the id at a position manager, or null without a manager or an ad.
     */
    public static View getAdView(IAdPosManager manager, Activity activity, int adId, Bundle extras) {
        return manager == null ? null : manager.getAdView(activity, adExtras(adId, extras));
    }

    public static boolean isVideoAd(IAdPosManager manager, Activity activity, int adId) {
        return manager != null && manager.isVideoAd(activity, adExtras(adId, null));
    }

    /**
     * The frame cache of the video ad with the id, drawn onto the page; null without one.
     */
    public static VideoDrawingCacheEntity getAdVideoDrawingCache(IAdPosManager manager, Activity activity, int adId) {
        return manager == null ? null : manager.getAdVideoDrawingCache(activity, adExtras(adId, null));
    }

    /**
     * Tells an ad that the reader's theme changed (theme index, and whether to animate).
     */
    public static void onThemeChangeAd(IAdView adView, int theme, boolean anim) {
        if (adView != null) {
            adView.transact(themeCommand(theme, anim), null);
        }
    }

    public static void onThemeChangeAd(IAdPosManager manager, int theme, boolean anim) {
        if (manager != null) {
            manager.transact(themeCommand(theme, anim), null);
        }
    }

    /**
     * Tells an ad which chapter is read, whether the user's token ran out and the page-ad state.
     */
    public static void notifyChapIndex2Ad(IAdView adView, int chapIndex, boolean tokenExpired, int pageAdState) {
        if (adView == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(KEY_COMMAND, "chapter_index");
        params.putInt("chapter_index", chapIndex);
        params.putBoolean("token_expired", tokenExpired);
        params.putInt("page_ad_state", pageAdState);
        adView.transact(params, null);
    }

    private static Bundle themeCommand(int theme, boolean anim) {
        Bundle params = new Bundle();
        params.putString(KEY_COMMAND, "theme_change");
        params.putInt("theme", theme);
        params.putBoolean("anim", anim);
        return params;
    }

    private static Bundle adExtras(int adId, Bundle extras) {
        Bundle params = extras == null ? new Bundle() : extras;
        params.putInt(KEY_AD_ID, adId);
        return params;
    }
}
