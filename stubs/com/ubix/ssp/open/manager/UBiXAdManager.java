/*
 * Stands in for the UBiX ad SDK's com.ubix.ssp.open.manager.UBiXAdManager: starts the SDK with the
 * app id the app is registered under (without one it does not start) and makes the ad managers.
 * No UBiX server can be reached, so each request is filled with the ad queued with serve(price) or
 * fails with "no fill" (40003) when none is queued; results are posted to the main thread.
 */
package com.ubix.ssp.open.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdLoadCallbackListener;
import com.ubix.ssp.open.interstitial.UBiXInterstitialManager;
import com.ubix.ssp.open.nativee.UBiXNativeManager;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressManager;
import com.ubix.ssp.open.video.UBiXRewardVideoManager;

import java.util.ArrayDeque;

public class UBiXAdManager {

    private static final ArrayDeque<Integer> QUEUE = new ArrayDeque<>();
    private static String sAppId;

    public static void init(Context context, final String appId, final AdLoadCallbackListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.a(new AdError(10001, "app id is empty"));
                    return;
                }
                sAppId = appId;
                listener.b();
            }
        });
    }

    /** Queues the next ad the SDK delivers, at this price (fen). */
    public static synchronized void serve(int price) {
        QUEUE.add(price);
    }

    /** The price of the next ad to deliver, null for no fill (or when the SDK has not started). */
    public static synchronized Integer next() {
        return sAppId == null ? null : QUEUE.poll();
    }

    public static UBiXRewardVideoManager createRewardVideoAd() {
        return new UBiXRewardVideoManager();
    }

    public static UBiXInterstitialManager createInterstitialAd() {
        return new UBiXInterstitialManager();
    }

    public static UBiXNativeManager createNativeAd() {
        return new UBiXNativeManager();
    }

    public static UBiXNativeExpressManager createNativeExpressAd() {
        return new UBiXNativeExpressManager();
    }
}
