/*
 * Stands in for the Tanx ad SDK's loader. No Tanx server can be reached, so a reward request is
 * filled with the ad queued with serveRewardAd(price) (serveTableScreenAd(price) for a table-screen
 * request, serveSplashAd(price) for a splash request), or fails with "no fill" when none is queued;
 * before TanxSdk.init a request fails too. Results are posted to the main thread, as the SDK does.
 * Bidding results are kept on the ads and answered with the ads they were given.
 */
package com.alimm.tanx.core.ad.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.TanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.TanxTableScreenExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TanxAdLoader implements ITanxAdLoader {

    private static final ArrayDeque<Integer> REWARD_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<Integer> TABLE_SCREEN_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<Integer> SPLASH_QUEUE = new ArrayDeque<>();

    private final Context context;

    public TanxAdLoader(Context context) {
        this.context = context;
    }

    /** Queues the next splash ad the SDK delivers, at this bid price (fen). */
    public static synchronized void serveSplashAd(int price) {
        SPLASH_QUEUE.add(price);
    }

    private static synchronized Integer nextSplash() {
        return SPLASH_QUEUE.poll();
    }

    /** Queues the next table-screen (interstitial) ad the SDK delivers, at this bid price (fen). */
    public static synchronized void serveTableScreenAd(int price) {
        TABLE_SCREEN_QUEUE.add(price);
    }

    private static synchronized Integer nextTableScreen() {
        return TABLE_SCREEN_QUEUE.poll();
    }

    /** Queues the next reward video the SDK delivers, at this bid price (fen). */
    public static synchronized void serveRewardAd(int price) {
        REWARD_QUEUE.add(price);
    }

    private static synchronized Integer nextReward() {
        return REWARD_QUEUE.poll();
    }

    @Override
    public void loadRewardAd(final TanxAdSlot slot, final OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeoutMillis) {
        final Integer fill = TanxSdk.isInit() ? nextReward() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.b(new TanxError(TanxSdk.isInit() ? 2001 : 1001, "no fill for pid " + slot.getPid()));
                    return;
                }
                List<ITanxRewardExpressAd> ads = new ArrayList<>();
                ads.add(new TanxRewardExpressAd(fill));
                listener.c(ads);
            }
        });
    }

    @Override
    public void loadTableScreenAd(final TanxAdSlot slot, final OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeoutMillis) {
        final Integer fill = TanxSdk.isInit() ? nextTableScreen() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.a(new TanxError(TanxSdk.isInit() ? 2001 : 1001, "no fill for pid " + slot.getPid()));
                    return;
                }
                List<ITanxTableScreenExpressAd> ads = new ArrayList<>();
                ads.add(new TanxTableScreenExpressAd(fill));
                listener.b(ads);
            }
        });
    }

    @Override
    public void loadSplashAd(final TanxAdSlot slot, final OnAdLoadListener<ITanxSplashExpressAd> listener, long timeoutMillis) {
        final Integer fill = TanxSdk.isInit() ? nextSplash() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.a(new TanxError(TanxSdk.isInit() ? 2001 : 1001, "no fill for pid " + slot.getPid()));
                    return;
                }
                List<ITanxSplashExpressAd> ads = new ArrayList<>();
                ads.add(new TanxSplashExpressAd(context, fill));
                listener.b(ads);
            }
        });
    }

    @Override
    public void biddingResult(final List<? extends ITanxAd> ads, final OnBiddingListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(ads == null ? Collections.<ITanxAd>emptyList() : ads);
            }
        });
    }
}
