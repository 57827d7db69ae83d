/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.listener.ITanxAdLoader: loads ads for a
 * slot and takes the mediation's bidding results. The SDK's listener methods have short names.
 */
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxAdLoader {

    void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeoutMillis);

    void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeoutMillis);

    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeoutMillis);

    void biddingResult(List<? extends ITanxAd> ads, OnBiddingListener listener);

    /** b = error, c = loaded, d = one ad's resources cached, e = timed out. */
    interface OnRewardAdLoadListener<T extends ITanxAd> {
        void b(TanxError error);

        void c(List<T> ads);

        void d(T ad);

        void e();
    }

    /**
     * The SDK's names are onError, onLoaded and onTimeOut; its shrunk build calls them a, b and c.
     * The loader calls a, b and c; a listener overrides either set.
     */
    interface OnAdLoadListener<T extends ITanxAd> {
        default void a(TanxError error) {
            onError(error);
        }

        default void b(List<T> ads) {
            onLoaded(ads);
        }

        default void c() {
            onTimeOut();
        }

        default void onError(TanxError error) {
        }

        default void onLoaded(List<T> ads) {
        }

        default void onTimeOut() {
        }
    }

    interface OnBiddingListener {
        void a(List<? extends ITanxAd> result);
    }
}
