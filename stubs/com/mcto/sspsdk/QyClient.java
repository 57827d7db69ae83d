/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.QyClient. No iQiyi server can be reached, so a
 * reward-video (splash) request is filled with the ad queued with serveRewardVideo(price)
 * (serveSplash(price)), a feed request with the feed ads queued with serveNative(ads...), or
 * fails with "no fill" when none is queued. Results are posted to the main thread, as the SDK does.
 */
package com.mcto.sspsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QyClient {

    private static final ArrayDeque<Integer> REWARD_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<Integer> SPLASH_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<List<IQyNativeAd>> NATIVE_QUEUE = new ArrayDeque<>();

    /** Queues the next feed answer. */
    public static synchronized void serveNative(IQyNativeAd... ads) {
        NATIVE_QUEUE.add(new ArrayList<>(Arrays.asList(ads)));
    }

    private static synchronized List<IQyNativeAd> nextNative() {
        return NATIVE_QUEUE.poll();
    }

    /** Queues the next splash ad the SDK delivers, at this price (fen). */
    public static synchronized void serveSplash(int price) {
        SPLASH_QUEUE.add(price);
    }

    private static synchronized Integer nextSplash() {
        return SPLASH_QUEUE.poll();
    }

    private final String mediaId;

    QyClient(String mediaId) {
        this.mediaId = mediaId;
    }

    /** Queues the next reward video the SDK delivers, at this price (fen). */
    public static synchronized void serveRewardVideo(int price) {
        REWARD_QUEUE.add(price);
    }

    private static synchronized Integer nextReward() {
        return REWARD_QUEUE.poll();
    }

    public IQYNative createAdNative(final Context context) {
        return new IQYNative() {
            @Override
            public void loadSplashAd(final QyAdSlot slot, final SplashAdListener listener) {
                final Integer fill = nextSplash();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fill == null) {
                            listener.a(2001, "no fill for code " + slot.getCodeId());
                            return;
                        }
                        listener.b(new QySplashAdImpl(context, fill));
                    }
                });
            }

            @Override
            public void loadNativeAd(final QyAdSlot slot, final QYNativeAdListener listener) {
                final List<IQyNativeAd> fill = nextNative();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fill == null) {
                            listener.a(2001, "no fill for code " + slot.getCodeId());
                            return;
                        }
                        listener.b(fill);
                    }
                });
            }

            @Override
            public void loadRewardVideoAd(final QyAdSlot slot, final RewardVideoAdListener listener) {
                final Integer fill = nextReward();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fill == null) {
                            listener.a(2001, "no fill for code " + slot.getCodeId());
                            return;
                        }
                        listener.b(new QyRewardVideoAd(fill));
                    }
                });
            }
        };
    }
}
