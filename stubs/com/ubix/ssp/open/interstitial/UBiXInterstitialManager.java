/*
 * Stands in for the UBiX ad SDK's interstitial manager: loads one ad for a slot and, shown, reports
 * it shown. It can be shown once.
 */
package com.ubix.ssp.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.manager.UBiXAdManager;

public class UBiXInterstitialManager {

    private String slotId;
    private UBiXInterstitialAdListener listener;
    private int price;
    private boolean loaded;
    private boolean shown;

    public void loadInterstitialAd(Context context, String slotId, UBiXInterstitialAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        final Integer fill = UBiXAdManager.next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.e(new AdError(40003, "no fill for slot " + slotId));
                    return;
                }
                price = fill;
                loaded = true;
                listener.f();
            }
        });
    }

    /** The loaded ad's price (fen). */
    public long getPrice() {
        return price;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void showAd(Activity activity) {
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
