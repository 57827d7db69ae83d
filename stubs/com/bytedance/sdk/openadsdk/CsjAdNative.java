/*
 * Stands in for the Pangle (CSJ) ad SDK's ad loader. No Pangle server can be reached, so a splash
 * request is filled when an ad was queued with serveSplash(), or fails with "no fill" (20001)
 * otherwise. Results are posted to the main thread, as the SDK does: loaded, then rendered.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CsjAdNative implements TTAdNative {

    private static int sSplashFills;

    private final Context context;

    CsjAdNative(Context context) {
        this.context = context;
    }

    /** Queues one splash ad for the next splash request. */
    public static synchronized void serveSplash() {
        sSplashFills++;
    }

    private static synchronized boolean takeSplash() {
        if (sSplashFills == 0) {
            return false;
        }
        sSplashFills--;
        return true;
    }

    @Override
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeoutMillis) {
        final boolean filled = takeSplash();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!filled) {
                    listener.onSplashLoadFail(new CSJAdError(20001, "no fill for code " + slot.getCodeId()));
                    return;
                }
                CSJSplashAd ad = new CsjSplashAdImpl(context);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
