/*
 * Loads and shows UBiX rewarded video ads for AnyThink, either as a normal load or as a
 * client-side bid. After slot_id is checked and the SDK is initialized through SdkInitializer,
 * requestAd creates a manager and registers a listener. The listener relays close, click, play and
 * reward events to mImpressionListener. It reports load results through the bidding listener or
 * mLoadListener. The manager becomes usable by show and isAdReady only once it is stored in
 * rewardVideoAd, which destory later releases.
 */
package com.ad.ubix.adapter;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.tapsdk.tapad.core.a_2;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdLoadCallbackListener;
import com.ubix.ssp.open.manager.UBiXAdManager;
import com.ubix.ssp.open.video.UBiXRewardVideoAdListener;
import com.ubix.ssp.open.video.UBiXRewardVideoManager;

import java.util.Map;
import java.util.UUID;

import sdk.SdkInitializer;

public class UBiXRewardAdapter extends CustomRewardVideoAdapter {
    private static final String TAG = "UBiXRewardAdapter";

    private String placementId;

    /**
     * Set only by startBiddingRequest and never reset; while true, success and failure go to
     * biddingListener and mLoadListener is skipped.
     */
    private boolean isC2SBidding;

    private ATBiddingListener biddingListener;
    private UBiXRewardVideoManager rewardVideoAd;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // Only slot_id is required; a missing app_id reaches init as null, and a null
        // serviceExtras map throws NullPointerException here.
        if (!serviceExtras.isEmpty() && serviceExtras.containsKey("slot_id")) {
            placementId = (String) serviceExtras.get("slot_id");

            String appId = (String) serviceExtras.get("app_id");

            // requestAd runs only from the init success callback b(); an init failure goes
            // straight to loadFailed.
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

    private void requestAd(Context context, String placementId) {
        UBiXRewardVideoManager manager = UBiXAdManager.createRewardVideoAd();
        manager.loadRewardVideoAd(context, placementId, new UBiXRewardVideoAdListener() {
            @Override
            public void a() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
                // The manager is stored only in c(), not in e() where loading is reported, so show
                // and isAdReady stay inactive until c() has run.
                rewardVideoAd = manager;
            }

            @Override
            public void d(AdError adError) {
                loadFailed(adError.getErrorCode() + "", adError.getErrorMessage());
            }

            @Override
            public void e() {
                if (isC2SBidding) {
                    if (biddingListener != null) {
                        double cacheEcpm = 0.0d;
                        // The price is divided by 100 and then multiplied by a_2.e().f(): a price
                        // of 300 gives 3.0 before that multiplier. It is reported in RMB with a
                        // new random UUID as the request id and no cached ad object attached.
                        cacheEcpm = manager.getPrice()/100.0d;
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

            @Override
            public void f() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void g() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void h() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void i() {
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void j() {
            }
        });
        manager.loadAd();
    }

    @Override
    public void show(Activity activity) {
        // Without a stored manager the call does nothing and no listener is told; unlike
        // isAdReady, this does not check isValid.
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideo(activity);
        }
    }

    @Override
    public void destory() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            // Nulling the field makes repeated calls skip destroy, while a_2.e().a() still runs
            // each time.
            rewardVideoAd = null;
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
        return rewardVideoAd != null && rewardVideoAd.isValid();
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

    /**
     * Prefixes "UBiX " to the message; in bidding mode the code is dropped and only the message
     * goes out, while the normal path passes both to mLoadListener.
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
}
