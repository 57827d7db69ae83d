/*
 * Stands in for the UBiX ad SDK's express native manager: loads express ads for a slot at a size
 * (one per queued price, up to the count asked for).
 */
package com.ubix.ssp.open.nativee.express;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdSize;
import com.ubix.ssp.open.manager.UBiXAdManager;

import java.util.ArrayList;
import java.util.List;

public class UBiXNativeExpressManager {

    private Context context;
    private String slotId;
    private UBiXNativeExpressAdListener listener;

    public void loadNativeExpressAd(Context context, String slotId, AdSize size, UBiXNativeExpressAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int count) {
        final List<NativeExpressAd> ads = new ArrayList<>();
        Integer fill;
        while (ads.size() < count && (fill = UBiXAdManager.next()) != null) {
            ads.add(new NativeExpressAd(context, fill));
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
