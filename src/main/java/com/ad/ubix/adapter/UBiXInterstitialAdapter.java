/*
 * Loads and shows UBiX interstitial ads for the AnyThink mediation layer, either as a normal load
 * or as a client-side bid. A load reads slot_id and app_id from the server extras and initializes
 * the SDK through SdkInitializer. Only after init succeeds does it create a manager and request
 * the ad. The listener methods relay display events to mImpressListener and route load results to
 * either the bidding listener or mLoadListener, depending on isC2SBidding. The loaded manager is
 * kept in interstitialAd, which show, isAdReady and destory all read.
 */
package com.ad.ubix.adapter;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.tapsdk.tapad.core.a_2;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdLoadCallbackListener;
import com.ubix.ssp.open.interstitial.UBiXInterstitialAdListener;
import com.ubix.ssp.open.interstitial.UBiXInterstitialManager;
import com.ubix.ssp.open.manager.UBiXAdManager;

import java.util.Map;
import java.util.UUID;

import sdk.SdkInitializer;

public class UBiXInterstitialAdapter extends CustomInterstitialAdapter {

    private static final String TAG = "UBiXInterstitialAdapter";

    private String placementId;

    private UBiXInterstitialManager interstitialAd;

    /**
     * Set true only by startBiddingRequest and never reset, so once bidding has started on this
     * instance, every later success or failure goes to biddingListener instead of mLoadListener.
     */
    private boolean isC2SBidding;

    private ATBiddingListener biddingListener;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        // Only slot_id is checked; a missing app_id reaches init as null. A null serviceExtras map
        // would throw NullPointerException here rather than reach loadFailed.
        if (!serviceExtras.isEmpty() && serviceExtras.containsKey("slot_id")) {
            placementId = (String) serviceExtras.get("slot_id");

            String appId = (String) serviceExtras.get("app_id");

            // The ad request runs only from the init success callback b(), so a failed init ends
            // in loadFailed and no manager is created.
            SdkInitializer.getInstance().init(context, appId, new AdLoadCallbackListener() {
                @Override
                public void a(AdError errorMsg) {
                    loadFailed(errorMsg.getErrorCode() + "", errorMsg.getErrorMessage());
                }

                @Override
                public void b() {
                    requestAd(context, placementId);
                }
            });
        } else {
            loadFailed("", "placementId or appId is null");
        }
    }

    private void requestAd(Context context, String slotID) {
        final UBiXInterstitialManager intAd = UBiXAdManager.createInterstitialAd();

        intAd.loadInterstitialAd(context, slotID, new UBiXInterstitialAdListener() {
            @Override
            public void a() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void b() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void c(AdError msg) {
                // The message carries both the code and the SDK text, while the code is also
                // passed separately as a string.
                String message = "onAdExposeFailed, code :" + msg.getErrorCode() + ", msg : " + msg.getErrorMessage();
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoError(msg.getErrorCode() + "", message);
                }
            }

            @Override
            public void d() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void e(AdError errorMsg) {
                loadFailed(errorMsg.getErrorCode() + "", errorMsg.getErrorMessage());
            }

            @Override
            public void f() {
                // The manager is stored only here, so show and isAdReady see nothing until this
                // callback has run.
                interstitialAd = intAd;

                if (isC2SBidding) {
                    if (biddingListener != null) {
                        double cacheEcpm = 0.0d;

                        // The SDK price is divided by 100 and then multiplied by a_2.e().f()
                        // below; a price of 250 gives 2.5 before that multiplier. Each result gets
                        // a fresh random UUID as its request id and no cached ad object.
                        cacheEcpm = intAd.getPrice()/100.0d;
                        String requestId = UUID.randomUUID().toString();
                        ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;

                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(cacheEcpm * a_2.e().f(), requestId, null, currency), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

        });
        intAd.loadAd();
    }

    @Override
    public void show(Activity activity) {
        // When no ad is stored or the SDK reports it invalid, nothing is shown and no listener is
        // told.
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.showAd(activity);
        }
    }

    @Override
    public void destory() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Clearing the field makes a second destory skip the SDK destroy, while a_2.e().a()
            // below still runs on every call.
            interstitialAd = null;
        }
        a_2.e().a();
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        isC2SBidding = true;
        this.biddingListener = biddingListener;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
        return true;
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isValid();
    }

    /**
     * Prefixes "UBiX " to the message; in bidding mode only this message reaches the listener and
     * the code is dropped, while the normal path passes both.
     */
    private void loadFailed(String code, String msg) {
        String message =  "UBiX " + msg;
        if (isC2SBidding) {
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(message), null);
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(code, message);
            }
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.1.0";
    }

    @Override
    public String getNetworkName() {
        return "UBiX";
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }
}
