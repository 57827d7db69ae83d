/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.loader.ITanxRequestLoader: requests feed
 * ads for a slot and takes the mediation's bidding results.
 */
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxRequestLoader {

    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);

    void biddingResult(List<? extends ITanxAd> ads, ITanxAdLoader.OnBiddingListener listener);

    interface ITanxRequestListener<T extends ITanxAd> {
        void onError(TanxError error);

        void onSuccess(List<T> ads);

        void onTimeOut();
    }
}
