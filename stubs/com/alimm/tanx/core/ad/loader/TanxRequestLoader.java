/*
 * Stands in for the Tanx ad SDK's feed request loader. No Tanx server can be reached, so a request
 * is answered with the feed ads queued with serve(ads...) (one call, one answer), or fails with
 * "no fill" (2001; 1001 before TanxSdk.init). Results are posted to the main thread, as the SDK
 * does. Bidding results are kept on the ads.
 */
package com.alimm.tanx.core.ad.loader;

import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.TanxFeedAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TanxRequestLoader implements ITanxRequestLoader {

    private static final ArrayDeque<List<ITanxFeedAd>> QUEUE = new ArrayDeque<>();

    /** Queues the next feed answer. */
    public static synchronized void serve(ITanxFeedAd... ads) {
        QUEUE.add(new ArrayList<>(Arrays.asList(ads)));
    }

    private static synchronized List<ITanxFeedAd> next() {
        return QUEUE.poll();
    }

    @Override
    public void request(final TanxAdSlot slot, final ITanxRequestListener<ITanxFeedAd> listener) {
        final List<ITanxFeedAd> fill = TanxSdk.isInit() ? next() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onError(new TanxError(TanxSdk.isInit() ? 2001 : 1001, "no fill for pid " + slot.getPid()));
                    return;
                }
                for (ITanxFeedAd ad : fill) {
                    if (ad instanceof TanxFeedAd) {
                        ((TanxFeedAd) ad).setAdSlot(slot);
                    }
                }
                listener.onSuccess(fill);
            }
        });
    }

    @Override
    public void biddingResult(List<? extends ITanxAd> ads, ITanxAdLoader.OnBiddingListener listener) {
        if (listener != null) {
            listener.a(ads);
        }
    }
}
