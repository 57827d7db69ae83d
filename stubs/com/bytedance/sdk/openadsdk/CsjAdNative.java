/*
 * Stands in for the Pangle (CSJ) ad SDK's ad loader. No Pangle server can be reached, so a splash
 * request is filled when an ad was queued with serveSplash(), or fails with "no fill" (20001)
 * otherwise. Results are posted to the main thread, as the SDK does: loaded, then rendered.
 * A feed request is answered with the feed ads queued with serveFeed(ads...) (one call, one
 * answer), or fails with "no fill" (20001).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CsjAdNative implements TTAdNative {

    private static int sSplashFills;
    private static final ArrayDeque<List<TTFeedAd>> FEED_QUEUE = new ArrayDeque<>();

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

    /** Queues the next feed answer. */
    public static synchronized void serveFeed(TTFeedAd... ads) {
        FEED_QUEUE.add(new ArrayList<>(Arrays.asList(ads)));
    }

    private static synchronized List<TTFeedAd> nextFeed() {
        return FEED_QUEUE.poll();
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        final List<TTFeedAd> fill = nextFeed();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onError(20001, "no fill for code " + slot.getCodeId());
                    return;
                }
                listener.onFeedAdLoad(fill);
            }
        });
    }
}
