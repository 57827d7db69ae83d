/*
 * Stands in for the Tanx ad SDK's ITanxSplashExpressAd: a loaded splash ad, drawn in its own view,
 * telling its listener what happens to it.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxSplashExpressAd extends ITanxAd {

    void setOnSplashAdListener(OnSplashAdListener listener);

    View getAdView();

    interface OnSplashAdListener {
        void onAdClicked();

        void onAdClosed();

        void onAdFinish();

        void onAdRender(ITanxSplashExpressAd ad);

        void onAdShake();

        void onAdShow();

        void onShowError(TanxError error);
    }
}
