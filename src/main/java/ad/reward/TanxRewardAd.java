/*
 * Connects the Tanx SDK's express reward video ad to the RewardAdapter interface. load builds a
 * TanxAdSlot from the AdConfig, requests ads, prices the first one returned and either keeps it in
 * rewardAd or rejects it against the configured floor price, reporting through AdReporter and the
 * RewardAdCallback. show attaches a listener that turns SDK show, click, reward, close and error
 * events into callback calls and priced reports. Each price is derived from the ad's bid price and
 * the config's price type, default, base and discount. load must complete before show; release
 * detaches the listener and drops context and callback.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import w9.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import preload.AdPreloader;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

/**
 * One instance serves one load and show cycle: load and its callback fill the fields, and every
 * later report, price getter and bid notification reads them.
 */
public class TanxRewardAd implements RewardAdapter {
    private Context context;
    /**
     * Config passed to load; it is null until then, so price helpers reached earlier throw inside
     * their own try blocks and fall back to 0.
     */
    private AdConfig adRequest;
    private RewardAdCallback listener;
    private String sourceId;
    /**
     * Stays 0 until load copies the config's request type; it is passed unchanged to every
     * AdReporter call.
     */
    private int requestType = 0;
    private String sessionId;
    /**
     * Generated afresh each time the load callback receives a non-empty ad list, and null before
     * that. Every report after that point, and getBidId, carry this value.
     */
    private String requestId;
    private String placementId;
    private String creativeId;
    private String slotId;
    /**
     * Set only when a loaded ad passes the floor checks; show, the price getters and the bid
     * notifications all act on it and treat null as "no ad".
     */
    private ITanxRewardExpressAd rewardAd;

    /**
     * Combines the config's pricing settings with the five prices already computed for one ad into
     * the record sent with show, click, cache and load reports; with no config, only the five
     * passed prices are filled.
     */
    private PriceInfo buildPriceInfo(int price, int floorBidPrice, int typePrice, int rawBidPrice, int settlePrice) {
        PriceInfo info = new PriceInfo();
        if (adRequest != null) {
            info.floorPrice = adRequest.getFloorPrice();
            info.defaultPrice = adRequest.getDefaultPrice();
            info.basePrice = adRequest.getBasePrice();
            info.priceType = adRequest.getPriceType();
            info.discount = adRequest.getDiscount();
        }

        info.adPrice = price;
        info.floorBidPrice = floorBidPrice;
        info.typePrice = typePrice;
        info.rawBidPrice = rawBidPrice;
        info.settlePrice = settlePrice;
        return info;
    }


    /**
     * Unlike getAdPrice, returns the bid exactly as the SDK reports it, with no default-price
     * fallback, so 0 here means Tanx supplied no usable bid; the notification methods rely on that
     * to decide whether to report a bid result at all.
     */
    private int getRawBidPrice(ITanxRewardExpressAd ad) {
        if (ad != null) {
            try {
                long bidPrice = ad.getBidInfo().getBidPrice();
                // The narrowing cast keeps only the low 32 bits of the long bid.
                int price = (int) bidPrice;
                return price;
            } catch (Exception e) {
            }
        }

        return 0;
    }

    // ad price reduced by the configured discount, never below zero
    private int computeSettlePrice(ITanxRewardExpressAd ad) {
        try {
            // Example: ad price 200 and a discount that toRatio turns into 0.25 give (int)(200 *
            // 0.75) = 150. A ratio above 1 would go negative, which the next line clamps to 0.
            int price = (int) (getAdPrice(ad) * (1.0F - PriceUtil.toRatio(adRequest.getDiscount())));
            price = Math.max(price, 0);
            return price;
        } catch (Exception e) {
            // Reached when the config is null or the discount cannot be converted, so callers see
            // 0 rather than an exception.
            return 0;
        }
    }

    private int getAdPrice(ITanxRewardExpressAd ad) {
        if (ad != null) {
            try {
                long bidPrice = ad.getBidInfo().getBidPrice();
                int price = (int) bidPrice;
                // A bid below 1 falls back to the configured default price, so an ad with no bid
                // can still be priced; example: bid 0 and default 50 give 50.
                if (price < 1) {
                    price = adRequest.getDefaultPrice();
                }

                return price;
            } catch (Exception e) {
                // Also covers a null bid info or a null config during the fallback.
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Maps the price type to a floor: type 0 gives -1, type 1 the discounted settle price, type 2
     * the configured base price; any other type, or an exception, gives 0.
     */
    private int computeFloorPrice(ITanxRewardExpressAd ad) {
        try {
            if (adRequest.getPriceType() == 0) {
                return -1;
            }

            if (adRequest.getPriceType() == 1) {
                return computeSettlePrice(ad);
            }

            if (adRequest.getPriceType() == 2) {
                return adRequest.getBasePrice();
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Same dispatch as computeFloorPrice, except that type 0 gives the base price instead of -1;
     * unknown types and exceptions give 0.
     */
    private int getPriceByType(ITanxRewardExpressAd ad) {
        try {
            if (adRequest.getPriceType() == 0) {
                return adRequest.getBasePrice();
            }

            if (adRequest.getPriceType() == 1) {
                return computeSettlePrice(ad);
            }

            if (adRequest.getPriceType() == 2) {
                return adRequest.getBasePrice();
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * True only for price type 1 when even the default-price fallback leaves the ad price below 1,
     * e.g. bid 0 with default 0; the load callback rejects such ads with fail reason 5.
     */
    private boolean isPriceInvalid(ITanxRewardExpressAd ad) {
        try {
            if (adRequest.getPriceType() == 1 && getAdPrice(ad) < 1) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Marks the ad's bidding info as won at the fallback-adjusted ad price and sends it back
     * through a fresh loader as a one-element list; the SDK's answer is only logged. Nothing is
     * sent when the ad or its bidding info is null.
     */
    private void reportBidWin(ITanxRewardExpressAd ad) {
        if (ad != null) {
            try {
                TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
                if (biddingInfo != null) {
                    biddingInfo.setBidResult(true);
                    biddingInfo.setWinPrice(getAdPrice(ad));
                    ad.setBiddingResult(biddingInfo);
                    ArrayList ads = new ArrayList();
                    ads.add(ad);
                    // A new loader is created per report rather than reusing the one from load.
                    TanxSdk.getSDKManager().createAdLoader(context).biddingResult(ads, (result) -> {
                        logBiddingOutcome(result);
                    });
                }
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Loss counterpart of reportBidWin: marks the bid as lost and sets the win price to
     * getLossPrice. The reason argument is not forwarded to the SDK.
     */
    private void reportBidResult(ITanxRewardExpressAd ad, int reason) {
        if (ad != null) {
            try {
                TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
                if (biddingInfo != null) {
                    biddingInfo.setBidResult(false);
                    biddingInfo.setWinPrice(getLossPrice(ad));
                    ad.setBiddingResult(biddingInfo);
                    ArrayList ads = new ArrayList();
                    ads.add(ad);
                    TanxSdk.getSDKManager().createAdLoader(context).biddingResult(ads, (result) -> {
                        logBiddingResult(result);
                    });
                }
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Logs success when the SDK returns at least one ad in its bidding result and failure for null
     * or empty; logBiddingOutcome below behaves the same for the win path.
     */
    private static void logBiddingResult(List result) {
        try {
            if (result != null && result.size() > 0) {
                AdLog.debug("galtedor_TnxRVAI", "tanx  biddingResult success");
            } else {
                AdLog.debug("galtedor_TnxRVAI", "tanx  biddingResult fail");
            }
        } catch (Exception e) {
        }

    }

    private static void logBiddingOutcome(List result) {
        try {
            if (result != null && result.size() > 0) {
                AdLog.debug("galtedor_TnxRVAI", "tanx  biddingResult success");
            } else {
                AdLog.debug("galtedor_TnxRVAI", "tanx  biddingResult fail");
            }
        } catch (Exception e) {
        }

    }

    // price reported to Tanx when the bid is lost
    private int getLossPrice(ITanxRewardExpressAd ad) {
        // Example: ad price 200 and a loss factor of 0.5 report 100; the result is truncated
        // toward zero.
        int price = (int) (this.getAdPrice(ad) * PriceUtil.getLossFactor());
        return price;
    }

    /**
     * A new listener is built on each show; it reads rewardAd and listener when an event fires, so
     * release, which clears the listener, silences the callbacks.
     */
    private ITanxRewardExpressAd.OnRewardAdListener createRewardListener() {
        return new ITanxRewardExpressAd.OnRewardAdListener() {
            // Show event: prices the kept ad, then tells the callback and reports the show with
            // those prices; with no kept ad it reports the show without price and the callback is
            // not told.
            public void a(ITanxRewardVideoAd ad) {
                AdLog.debug("galtedor_TnxRVAI", "onAdShow");
                if (rewardAd != null) {
                    int price = getAdPrice(rewardAd);
                    int floorBidPrice = computeFloorPrice(rewardAd);
                    int typePrice = getPriceByType(rewardAd);
                    int rawBidPrice = getRawBidPrice(rewardAd);
                    int settlePrice = computeSettlePrice(rewardAd);
                    PriceInfo priceInfo = buildPriceInfo(price, floorBidPrice, typePrice, rawBidPrice, settlePrice);
                    if (listener != null) {
                        listener.onAdShow(priceInfo, buildReportInfo());
                    }

                    // The callback is notified before the report, so a callback that throws skips
                    // this report.
                    AdReporter.reportShowWithPrice(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, priceInfo);
                } else {
                    AdReporter.reportShow(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId);
                }

            }

            // Click event: notifies the callback, then reports the click, priced when an ad is
            // kept.
            public void b(TanxAdView view, ITanxRewardVideoAd ad) {
                AdLog.debug("galtedor_TnxRVAI", "onAdClicked");

                try {
                    if (listener != null) {
                        listener.onAdClick(buildReportInfo());
                    }
                } catch (Exception e) {
                }

                // Separate try so that a failing callback still lets the click be reported.
                try {
                    if (rewardAd != null) {
                        int price = getAdPrice(rewardAd);
                        int floorBidPrice = computeFloorPrice(rewardAd);
                        int typePrice = getPriceByType(rewardAd);
                        int rawBidPrice = getRawBidPrice(rewardAd);
                        int settlePrice = computeSettlePrice(rewardAd);
                        PriceInfo priceInfo = buildPriceInfo(price, floorBidPrice, typePrice, rawBidPrice, settlePrice);
                        AdReporter.reportClickWithPrice(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, priceInfo);
                    } else {
                        AdReporter.reportClick(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId);
                    }
                } catch (Exception e) {
                }

            }

            // Overload with a generic ITanxAd that casts and reuses the click handling in b.
            public void c(TanxAdView view, ITanxAd ad) {
                this.b(view, (ITanxRewardVideoAd) ad);
            }

            // Close event, the only path besides error 6402 that reaches onADClose.
            public void d() {
                AdLog.debug("galtedor_TnxRVAI", "onAdClose");
                if (listener != null) {
                    listener.onADClose();
                }

            }

            // Generic-ad overload that casts and reuses the show handling in a.
            public void e(ITanxAd ad) {
                this.a((ITanxRewardVideoAd) ad);
            }

            // Playback error: code 6402 ends as a close, while every other code, or a failure
            // while reading the error, ends as error 100168.
            public void f(TanxError error) {
                try {
                    AdLog.debug("galtedor_TnxRVAI", "onError " + error.getMessage() + " code==" + error.getCode());
                    // this error code is passed on as a close, not as an error
                    if (error.getCode() == 6402) {
                        if (listener != null) {
                            listener.onADClose();
                        }

                        return;
                    }
                } catch (Exception e) {
                }

                if (listener != null) {
                    listener.onADError(100168);
                }

            }

            public void g(boolean rewardValid, int rewardType, Map<String, Object> extra) {
                AdLog.debug("galtedor_TnxRVAI", "isRewardValid=" + rewardValid + "  rewardType==" + rewardType);
                // A reward is granted only when it is valid and its type is above zero. The close
                // is reported by d, once the ad is really closed.
                if (rewardValid) {
                    if (rewardType > 0) {
                        if (listener != null) {
                            listener.onReward();
                        }
                    } else {
                        AdLog.info("galtedor_TnxRVAI", "rewardType==" + rewardType + "  ignore onReward");
                    }
                }

                // Dumps every extra entry as "key:value," pairs into one log line; keys are cast
                // to String, and a failing cast only drops the log.
                if (extra != null) {
                    try {
                        Iterator<Map.Entry<String, Object>> iterator = extra.entrySet().iterator();
                        String text = "";

                        while (iterator.hasNext()) {
                            Map.Entry entry = iterator.next();
                            text = text + (String) entry.getKey() + ":" + entry.getValue() + ",";
                        }

                        MhExtSdk.logi("galtedor_TnxRVAI", text);
                    } catch (Exception e) {
                    }
                }

            }

            // Skip event is only logged; the callback is not told.
            public void h() {
                AdLog.debug("galtedor_TnxRVAI", "onSkippedVideo");
            }

            // Forwards video completion to the callback without reporting it; reportVideoEnd is a
            // separate entry point.
            public void i() {
                AdLog.debug("galtedor_TnxRVAI", "onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete();
                }

            }

            // Player errors are only logged here and do not reach the callback.
            public void j(TanxPlayerError error) {
                AdLog.debug("galtedor_TnxRVAI", "onVideoComplete");
            }
        };
    }

    /**
     * Identity sent with show and click callbacks; requestId comes from getBidId, so it matches
     * the id used in the AdReporter calls of the same load.
     */
    private AdInfo buildReportInfo() {
        AdInfo info = new AdInfo();
        info.platform = 4;
        info.adType = 3;
        info.requestId = getBidId();
        info.placementId = placementId;
        info.creativeId = creativeId;
        info.sourceId = sourceId;
        return info;
    }

    /**
     * Detaches the ad's listener and drops context and callback; rewardAd itself is kept, so price
     * getters keep working, while report methods called afterwards pass a null context.
     */
    @Override
    public void release() {
        try {
            if (rewardAd != null) {
                rewardAd.setOnRewardAdListener(null);
            }
            // Inside the try, so a throwing setOnRewardAdListener leaves the context set; the
            // callback is cleared in either case.
            this.context = null;
        } catch (Exception e) { }
        listener = null;
    }

    /**
     * Requires a prior successful load and an Activity context: no kept ad gives
     * onShowError(100165), a non-Activity context gives error 100164, and any throwable while
     * showing gives 100166.
     */
    @Override
    public void show(Context activityContext) {
        if (rewardAd == null) {
            if (listener != null) {
                listener.onShowError(100165);
            }

        } else {
            if (activityContext instanceof Activity) {
                try {
                    VideoParam videoParam = new VideoParam();
                    videoParam.mute = adRequest.isMute();
                    // The listener is attached just before showAd so that events from this show
                    // reach the current callback.
                    rewardAd.setOnRewardAdListener(createRewardListener());
                    rewardAd.showAd((Activity) activityContext, videoParam);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onADError(100166);
                    }
                }
            } else {
                AdLog.debug("galtedor_TnxRVAI", "need activity to show");
                if (listener != null) {
                    listener.onADError(100164);
                }
            }

        }
    }

    /**
     * The callback, context and config are stored before the availability check, so even the
     * 100162 failure path can notify the callback. Load results arrive asynchronously through the
     * loader listener below.
     */
    @Override
    public void load(AdConfig config, RewardAdCallback callback) {
        this.context = config.getContext();
        this.listener = callback;
        this.adRequest = config;
        if (SdkChecker.isTanxAvailable()) {
            // Preloading starts before the request fields are copied and before the ad request is
            // sent.
            AdPreloader.getInstance().preload(context, adRequest);

            try {
                this.requestType = this.adRequest.getRequestType();
                this.sourceId = this.adRequest.getSourceId();
                this.sessionId = this.adRequest.getSessionId();
                this.slotId = this.adRequest.getSlotId();
                this.placementId = config.getPlacementId();
                this.creativeId = config.getCreativeId();
                // The media uid is the first 15 characters of the hashed user id, or empty when
                // the hash is empty; a shorter non-empty hash makes substring throw, which the
                // outer catch turns into error 100167.
                String uidHash = MhExtSdk.md5(config.getUid());
                String mediaUid = "";
                if (!TextUtils.isEmpty(uidHash)) {
                    mediaUid = uidHash.substring(0, 15);
                }

                int priceType = config.getPriceType();
                // Slot: caching and playback allowed on Wi-Fi, autoplay on, all three reward flags
                // true, and the config's mute setting for the video.
                TanxAdSlot adSlot = new TanxAdSlot.Builder().pid(config.getSlotId()).setMediaUid(mediaUid).setCacheUnderWifi(true)
                        .setPlayUnderWifi(true).setNotAutoPlay(false).setRewardParam(new RewardParam(true, true, true))
                        .setVideoParam(new VideoParam(config.isMute())).build();
                // 1000L is passed as the loader's last argument; e below is the SDK's timeout
                // callback and reports 100173.
                TanxSdk.getSDKManager().createAdLoader(context).loadRewardAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
                    // Cache-complete event is only logged; readiness is reported from c instead.
                    public void d(ITanxRewardExpressAd ad) {
                        AdLog.debug("galtedor_TnxRVAI", "onRewardVideoCached");
                    }

                    // Load failure from the SDK becomes error 100167; the error's code and message
                    // are only logged.
                    public void b(TanxError error) {
                        if (error != null) {
                            try {
                                AdLog.debug("galtedor_TnxRVAI", "onError error code=" + error.getCode() + " " + error.getMessage());
                            } catch (Exception e) {
                            }
                        }

                        if (listener != null) {
                            listener.onADError(100167);
                        }

                    }

                    // Only the first ad of the list is used. With a positive floor price the ad
                    // must pass the validity check and reach the floor; without one it is kept
                    // directly.
                    public void c(List<ITanxRewardExpressAd> ads) {
                        AdLog.debug("galtedor_TnxRVAI", "onLoaded");

                        try {
                            if (ads != null && ads.size() > 0) {
                                // A fresh id for every non-empty result, taken before pricing so
                                // that both success and failure reports carry it.
                                requestId = FeePresenter.newRequestId();
                                ITanxRewardExpressAd ad = ads.get(0);
                                int price = getAdPrice(ad);
                                int floorBidPrice = computeFloorPrice(ad);
                                int typePrice = getPriceByType(ad);
                                int rawBidPrice = getRawBidPrice(ad);
                                int settlePrice = computeSettlePrice(ad);
                                PriceInfo priceInfo = buildPriceInfo(price, floorBidPrice, typePrice, rawBidPrice, settlePrice);
                                MhExtSdk.logi("galtedor_TnxRVAI", "filP=" + adRequest.getFloorPrice());
                                MhExtSdk.logi("galtedor_TnxRVAI", "tanx type=" + adRequest.getPriceType() + " p1=" + price + " p2=" + floorBidPrice + " p3=" + typePrice);
                                if (adRequest.getFloorPrice() > 0) {
                                    // Example: floor 100, price type 1, bid 0 and default 0: ad
                                    // price 0 is invalid, so the loss is sent back to Tanx, the
                                    // load fail is reported with reason 5 and the callback gets
                                    // 100176.
                                    if (isPriceInvalid(ad)) {
                                        AdLog.debug("galtedor_TnxRVAI", "tanx invalid fail");
                                        reportBidResult(ad, 0);
                                        AdReporter.reportLoadFail(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, 5, priceType, priceInfo);
                                        if (listener != null) {
                                            listener.onADError(100176);
                                            return;
                                        }

                                        return;
                                    }

                                    // Example: floor 100 and bid 80 give ad price 80, which is
                                    // below 100, so the ad is rejected with fail reason 1 and
                                    // error 100176.
                                    if (price < adRequest.getFloorPrice()) {
                                        reportBidResult(ad, 0);
                                        AdLog.debug("galtedor_TnxRVAI", "tanx  final price load bidding fail");
                                        AdReporter.reportLoadFail(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, 1, priceType, priceInfo);
                                        if (listener != null) {
                                            listener.onADError(100176);
                                            return;
                                        }

                                        return;
                                    }

                                    // Passed the floor: the load success report carries reason 2,
                                    // as opposed to 1 on the path with no floor.
                                    rewardAd = ad;
                                    AdLog.debug("galtedor_TnxRVAI", "ks  final price bidding success");
                                    AdReporter.reportLoadSuccess(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, 2, priceType, priceInfo);
                                    if (listener != null) {
                                        listener.onADCached();
                                        return;
                                    }

                                    return;
                                }

                                // Non-positive floor price: the ad is kept with no price check at
                                // all.
                                rewardAd = ad;
                                AdLog.debug("galtedor_TnxRVAI", "ks  final price bidding success");
                                AdReporter.reportLoadSuccess(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, 1, priceType, priceInfo);
                                if (listener != null) {
                                    listener.onADCached();
                                    return;
                                }

                                return;
                            }

                            // An empty or null list yields error 100172 and, unlike the other
                            // outcomes, sends no load report.
                            AdLog.debug("galtedor_TnxRVAI", "tanx no ad");
                            if (listener != null) {
                                listener.onADError(100172);
                                return;
                            }
                        } catch (Exception e) {
                            AdLog.error("galtedor_TnxRVAI", "tanx load Exception", e);
                            // No price info is sent here, since the failure may have happened
                            // while computing it.
                            AdReporter.reportLoadFail(context, requestType, sourceId, 3, 4, placementId, creativeId, requestId, 6, priceType, null);
                            if (listener != null) {
                                listener.onADError(100168);
                                return;
                            }
                        }

                    }

                    public void e() {
                        AdLog.debug("galtedor_TnxRVAI", "onError onTimeOut");
                        if (listener != null) {
                            listener.onADError(100173);
                        }

                    }
                }, 1000L);
            } catch (Throwable e) {
                // Covers failures while building the slot or starting the request, including the
                // substring case above.
                e.printStackTrace();
                if (listener != null) {
                    listener.onADError(100167);
                }
            }

        } else {
            // The Tanx SDK is not available, so nothing is requested and the callback gets 100162.
            AdLog.debug("galtedor_TnxRVAI", "getAd, Tnx aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }

        }
    }

    /**
     * Slot id copied from the config in load; null before load.
     */
    @Override
    public String getSlotId() {
        return slotId;
    }

    /**
     * Returns the creative id from the config.
     */
    @Override
    public String getTagId() {
        return this.creativeId;
    }

    /**
     * Discounted price of the kept ad; 0 when none is kept.
     */
    @Override
    public int getDiscountedPrice() {
        return computeSettlePrice(this.rewardAd);
    }

    /**
     * Returns the placement id from the config; the id generated per load is served by getBidId.
     */
    @Override
    public String getRequestId() {
        return placementId;
    }

    /**
     * Bid price with the default-price fallback, or 0 with no kept ad.
     */
    @Override
    public int getPrice() {
        return getAdPrice(rewardAd);
    }

    @Override
    public String getBidId() {
        return this.requestId;
    }

    /**
     * Returns the session id read from the config in load.
     */
    @Override
    public String getPlacementId() {
        return this.sessionId;
    }

    /**
     * Price chosen by the config's price type, see getPriceByType.
     */
    @Override
    public int getBidPrice4() {
        return this.getPriceByType(this.rewardAd);
    }

    /**
     * Unpriced expose report that reuses the ids of the last load.
     */
    @Override
    public void reportAdExpose() {
        AdReporter.reportExpose(this.context, this.requestType, this.sourceId, 3, 4, this.placementId, this.creativeId, this.requestId);
    }

    /**
     * Floor as computed by computeFloorPrice; -1 for price type 0.
     */
    @Override
    public int getFloorPrice() {
        int price = this.computeFloorPrice(this.rewardAd);
        return price;
    }

    /**
     * Unpriced video-end report with the ids of the last load.
     */
    @Override
    public void reportVideoEnd() {
        AdReporter.reportVideoEnd(this.context, this.requestType, this.sourceId, 3, 4, this.placementId, this.creativeId, this.requestId);
    }

    /**
     * Priced cache report when an ad is kept, otherwise an unpriced one; any failure is swallowed.
     */
    @Override
    public void reportAdCached() {
        try {
            if (this.rewardAd != null) {
                int price = this.getAdPrice(this.rewardAd);
                int floorBidPrice = this.computeFloorPrice(this.rewardAd);
                int typePrice = this.getPriceByType(this.rewardAd);
                int rawBidPrice = this.getRawBidPrice(this.rewardAd);
                int settlePrice = this.computeSettlePrice(this.rewardAd);
                PriceInfo priceInfo = this.buildPriceInfo(price, floorBidPrice, typePrice, rawBidPrice, settlePrice);
                AdReporter.reportCachedWithPrice(this.context, this.requestType, this.sourceId, 3, 4, this.placementId, this.creativeId, this.requestId, priceInfo);
            } else {
                AdReporter.reportCached(this.context, this.requestType, this.sourceId, 3, 4, this.placementId, this.creativeId, this.requestId);
            }
        } catch (Exception e) {}
    }

    /**
     * Sends a loss back to Tanx only when the kept ad carried a real bid (raw price above 0),
     * since getRawBidPrice is 0 both for a missing ad and for a missing bid.
     */
    @Override
    public void reportBidFailure() {
        try {
            if (this.getRawBidPrice(this.rewardAd) > 0) {
                AdLog.debug("galtedor_TnxRVAI", "tanx bidFail ");
                this.reportBidResult(this.rewardAd, 1);
            } else {
                AdLog.info("galtedor_TnxRVAI", "tanx bidFail not need");
            }

        } catch (Throwable e) {
        }

    }

    /**
     * The price and reason arguments are only logged; the loss sent to Tanx uses getLossPrice of
     * the kept ad, under the same raw-bid check as reportBidFailure.
     */
    @Override
    public void sendLossNotification(int price, int reason) {
        AdLog.debug("galtedor_TnxRVAI", "tanx sendLossNotification price=" + price + " reason=" + reason);

        try {
            if (this.getRawBidPrice(this.rewardAd) > 0) {
                AdLog.debug("galtedor_TnxRVAI", "tanx sendLossNotification price=" + price + " reason=" + reason);
                this.reportBidResult(this.rewardAd, 1);
            } else {
                AdLog.info("galtedor_TnxRVAI", "tanx sendLossNotification not need");
            }

        } catch (Throwable e) {
        }

    }

    /**
     * The price argument is only logged; the win sent to Tanx uses the kept ad's own
     * fallback-adjusted price, and only when it carried a real bid.
     */
    @Override
    public void sendWinNotification(int price) {
        AdLog.debug("galtedor_TnxRVAI", "tanx sendWinNotification price=" + price);

        try {
            if (this.getRawBidPrice(this.rewardAd) > 0) {
                AdLog.debug("galtedor_TnxRVAI", "tanx bidFail ");
                this.reportBidWin(this.rewardAd);
            } else {
                AdLog.info("galtedor_TnxRVAI", "tanx bidFail not need");
            }

        } catch (Throwable e) {
        }

    }
}
