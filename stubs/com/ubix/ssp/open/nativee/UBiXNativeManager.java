/*
 * Stands in for the UBiX ad SDK's native manager: loads native ads for a slot (one per queued
 * price, up to the count asked for).
 */
package com.ubix.ssp.open.nativee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.manager.UBiXAdManager;

import java.util.ArrayList;
import java.util.List;

public class UBiXNativeManager {

    private String slotId;
    private UBiXNativeAdListener listener;

    public void loadNativeAd(Context context, String slotId, UBiXNativeAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int count) {
        final List<NativeAd> ads = new ArrayList<>();
        Integer fill;
        while (ads.size() < count && (fill = UBiXAdManager.next()) != null) {
            ads.add(new NativeAd(fill));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.a(new AdError(40003, "no fill for slot " + slotId));
                    return;
                }
                listener.b(ads);
            }
        });
    }
}
