/*
 * Stands in for the UBiX ad SDK's reward-video manager: loads one video for a slot (loaded, then
 * cached) and, shown, plays it through (exposed, start, reward, end, closed). It can be shown once.
 */
package com.ubix.ssp.open.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.manager.UBiXAdManager;

public class UBiXRewardVideoManager {

    private String slotId;
    private UBiXRewardVideoAdListener listener;
    private int price;
    private boolean loaded;
    private boolean shown;

    public void loadRewardVideoAd(Context context, String slotId, UBiXRewardVideoAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        final Integer fill = UBiXAdManager.next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.d(new AdError(40003, "no fill for slot " + slotId));
                    return;
                }
                price = fill;
                loaded = true;
                listener.c();
                listener.e();
            }
        });
    }

    /** The loaded video's price (fen). */
    public long getPrice() {
        return price;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void showRewardVideo(Activity activity) {
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.j();
                listener.h();
                listener.i();
                listener.g();
                listener.a();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
