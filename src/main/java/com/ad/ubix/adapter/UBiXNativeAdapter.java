/*
 * Loads UBiX native ads for AnyThink in one of two forms, chosen from the render server extra:
 * express ads that come with a ready-made view, or self-rendered native ads. Loading validates
 * slot_id, initializes the SDK, and then requestNative dispatches on isExpress. Each success path
 * takes the first ad in the returned list and wraps it in a NativeAdWrapper. It hands that wrapper
 * either to the bidding listener together with a price, or to mLoadListener. The raw responses are
 * kept in expressResponse or nativeResponse so destory can release them.
 */
package com.ad.ubix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.tapsdk.tapad.core.a_2;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdLoadCallbackListener;
import com.ubix.ssp.open.AdSize;
import com.ubix.ssp.open.manager.UBiXAdManager;
import com.ubix.ssp.open.nativee.NativeAd;
import com.ubix.ssp.open.nativee.UBiXNativeAdListener;
import com.ubix.ssp.open.nativee.UBiXNativeManager;
import com.ubix.ssp.open.nativee.express.NativeExpressAd;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressAdListener;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import sdk.SdkInitializer;

import wrapper.NativeAdWrapper;

public class UBiXNativeAdapter extends CustomNativeAdapter {

    private static final String TAG = "UBiXNativeAdapter";

    private String placementId;

    /**
     * Chosen on each load from the render extra; it decides which request path runs and which
     * response field gets filled.
     */
    private boolean isExpress;

    private NativeExpressAd expressResponse;

    private NativeAd nativeResponse;

    /**
     * Becomes true only in startBiddingRequest and is never cleared, so the results of any later
     * load on this instance go to the bidding listener.
     */
    private boolean isC2SBidding;
    private ATBiddingListener biddingListener;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        // A null serviceExtras map throws NullPointerException here; an empty map or one without
        // slot_id goes to loadFailed.
        if (!serviceExtras.isEmpty() && serviceExtras.containsKey("slot_id")) {

            placementId = (String) serviceExtras.get("slot_id");

            String render = (String) serviceExtras.get("render");

            // A missing, empty or "0" render value selects the express path; any other string,
            // such as "1", selects self-rendered native ads.
            if (TextUtils.isEmpty(render) || TextUtils.equals(render, "0")) {
                isExpress = true;
            } else {
                isExpress = false;
            }

            String appId = (String) serviceExtras.get("app_id");
            // appId is not checked and may be null here; the native request starts only from the
            // init success callback b().
            SdkInitializer.getInstance().init(context, appId, new AdLoadCallbackListener() {
                @Override
                public void a(AdError errorMsg) {
                    loadFailed(errorMsg.getErrorCode() + "", errorMsg.getErrorMessage());
                }

                @Override
                public void b() {
                    requestNative(context);
                }
            });
        } else {
            loadFailed("", "placementId or appId is null");
        }
    }

    private void requestNative(final Context context) {
        if (isExpress) {
            requestExpressAd(context);
        } else {
            requestNativeAd(context);
        }
    }

    private void requestNativeAd(final Context context) {
        final UBiXNativeManager nativeAdManager =  UBiXAdManager.createNativeAd();
         nativeAdManager.loadNativeAd(context, placementId, new UBiXNativeAdListener() {
            @Override
            public void a(AdError errorMsg) {
                //广告加载失败
                loadFailed(errorMsg.getErrorCode() + "", errorMsg.getErrorMessage());
            }

            @Override
            public void b(List<NativeAd> nativeExpressAds) {
                //广告加载成功
                if (nativeExpressAds != null && !nativeExpressAds.isEmpty()) {
                    // Only the first ad is used even if the SDK returns more; loadAd(1) below asks
                    // for a single one.
                    NativeAd responseExpress = nativeExpressAds.get(0);
                    nativeResponse = responseExpress;
                    // The list may hold a null entry, which is reported as a failure rather than
                    // wrapped.
                    if (nativeResponse == null) {
                        loadFailed("", "NativeExpressAd == null");
                        return;
                    }
                    if (isC2SBidding) {
                        if (biddingListener != null) {
                            double cacheEcpm = 0.0d;
                            // The price is divided by 100, then multiplied by a_2.e().f(): a price
                            // of 500 gives 5.0 before that multiplier. Each result gets a new
                            // random UUID as its request id.
                            cacheEcpm = responseExpress.getPrice()/100.0d;
                            String requestId = UUID.randomUUID().toString();
                            ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;

                            // The wrapper is built only when a listener exists to receive it, and
                            // it is passed alongside the bid so the cached ad travels with its
                            // price.
                            NativeAdWrapper adWrapper = new NativeAdWrapper(context, responseExpress);
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(cacheEcpm * a_2.e().f(), requestId, null, currency), adWrapper);
                        }
                    } else {
                        if (mLoadListener != null) {
                            NativeAdWrapper adWrapper = new NativeAdWrapper(context, responseExpress);
                            mLoadListener.onAdCacheLoaded(adWrapper);
                        }
                    }
                } else {
                    // A null or empty list is reported as a failure with an empty code.
                    loadFailed("", "ExpressResponse返回list为空");
                }
            }
        });
         nativeAdManager.loadAd(1);

    }

    private void requestExpressAd(final Context context) {
        UBiXNativeExpressManager expressAd = UBiXAdManager.createNativeExpressAd();
        // Width fills the parent and height wraps the content.
        AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expressAd.loadNativeExpressAd(context, placementId, adSize, new UBiXNativeExpressAdListener() {
            @Override
            public void a(AdError errorMsg) {
                //广告加载失败
                loadFailed(errorMsg.getErrorCode() + "", errorMsg.getErrorMessage());
            }

            @Override
            public void b(List<NativeExpressAd> nativeExpressAds) {
                //广告加载成功
                if (nativeExpressAds != null && !nativeExpressAds.isEmpty()) {
                    NativeExpressAd responseExpress = nativeExpressAds.get(0);
                    expressResponse = responseExpress;
                    if (responseExpress == null) {
                        loadFailed("", "NativeExpressAd == null");
                        return;
                    }

                    // An express ad without a view is treated as a failed load with code "0", so
                    // no wrapper is built for an ad that has nothing to render.
                    View expressAdView = responseExpress.getNativeExpressView();
                    if (expressAdView == null) {
                        loadFailed("0","expressAdView == null");
                        return;
                    }
                    if (isC2SBidding) {
                        if (biddingListener != null) {
                            double cacheEcpm = 0.0d;
                            // This path multiplies by 0.78 and does not apply a_2.e().f(): a price
                            // of 1000 gives 10.0 × 0.78 = 7.8, which is sent as is.
                            cacheEcpm = responseExpress.getPrice()/100.0d * 0.78d;
                            String requestId = UUID.randomUUID().toString();
                            ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;

                            NativeAdWrapper adWrapper = new NativeAdWrapper(context, responseExpress);
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(cacheEcpm, requestId, null, currency), adWrapper);
                        }
                    } else {
                        if (mLoadListener != null) {
                            NativeAdWrapper adWrapper = new NativeAdWrapper(context, responseExpress);
                            mLoadListener.onAdCacheLoaded(adWrapper);
                        }
                    }
                } else {
                    loadFailed("", "ExpressResponse返回list为空");
                }
            }

        });
        expressAd.loadAd(1);
    }


    @Override
    public void destory() {
        // Both fields are checked because either form may have been loaded. Listeners are cleared
        // before destroy and the fields nulled, so repeated calls skip the SDK objects, while
        // a_2.e().a() runs on every call.
        if (expressResponse != null) {
            expressResponse.setNativeExpressVideoListener(null);
            expressResponse.destroy();
            expressResponse = null;
        }

        if (nativeResponse != null) {
            nativeResponse.setDownloadListener(null);
            nativeResponse.destroy();
            nativeResponse = null;
        }

        a_2.e().a();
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

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        isC2SBidding = true;
        this.biddingListener = biddingListener;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    /**
     * Uses the same routing as the success paths: bidding mode sends only the "UBiX "-prefixed
     * message, while the normal path sends both code and message.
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
