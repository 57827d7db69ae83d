/*
 * Wraps the Ks SDK reward video behind RewardAdapter. load stores the slot config, callback and
 * ids in fields, preloads, then asks the SDK for ads; the asynchronous result keeps the first ad
 * only if it passes the floor-price checks, reports the outcome and fires onADCached or onADError.
 * show attaches an interaction listener that forwards clicks, impressions, completion, close and
 * reward to the callback and to AdReporter, then plays the ad in an Activity. The price helpers
 * derive every figure from the ad's ECPM and the slot's bid mode, and every report reads the
 * fields set by load, so load must run first. Win and loss notifications pass ECPM values back to
 * the SDK ad.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.List;
import java.util.Map;

import ea.AdPreloadManager;

import w9.AdConfig;
import w9.AdInfo;
import w9.PriceInfo;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

public class KsRewardAdAdapter implements RewardAdapter {

    /**
     * Slot config set by load. The pricing helpers read it inside try blocks, so before load they
     * fall back to 0, or to false in isInvalidAd, instead of throwing.
     */
    private AdConfig adSlotInfo;
    private RewardAdCallback listener;
    /**
     * Set only when load accepts an ad; while null, show reports an error and getPrice and
     * getDiscountedPrice return 0.
     */
    private KsRewardVideoAd rewardVideoAd;
    private Context context;
    private int adIndex = 0;
    private String placementId;
    private String sourceId;
    private String tagId;
    private String sessionId;
    private String slotId;
    private String requestId;

    /**
     * Only bid mode 1 can reject an ad. Because computePrice swaps an ECPM below 1 for the slot
     * minimum price, the ad is rejected only when that substitute is also below 1, or when
     * computePrice itself failed and returned 0. An exception counts as valid.
     */
    private boolean isInvalidAd(KsRewardVideoAd ad) {
        try {
            if (adSlotInfo.getBidMode() == 1) {
                if (computePrice(ad) < 1) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Truncates the scale times the price toward zero; for example, a scale of 1.5 and a price of
     * 200 give 300.
     */
    private int getScaledPrice(KsRewardVideoAd ad) {
        return (int) (PriceUtil.getScale() * computePrice(ad));
    }

    /**
     * bidId comes from getBidId, which is the request id made on the last successful SDK result,
     * so it is null before any ad has arrived.
     */
    private AdInfo buildReportInfo() {
        AdInfo info = new AdInfo();
        info.adsourceType = 2;
        info.adSource = 3;
        info.bidId = getBidId();
        info.bidRequestId = sourceId;
        info.tagId = tagId;
        info.placementId = placementId;
        return info;
    }

    /**
     * Raw SDK ECPM with no minimum-price substitution; a null ad or an SDK exception gives 0.
     */
    private int getEcpm(KsRewardVideoAd ad) {
        try {
            if (ad != null) return ad.getECPM();
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Arguments map by position to price, discountedPrice, bidPrice, ecpm and bidPrice4. The
     * slot-level fields are copied only when a config exists; otherwise they keep the PriceInfo
     * defaults.
     */
    private PriceInfo buildPriceInfo(int p1, int p2, int p3, int ecpm, int p4) {
        PriceInfo priceInfo = new PriceInfo();
        if (adSlotInfo != null) {
            priceInfo.bidFloor = adSlotInfo.getBidFloor();
            priceInfo.minPrice = adSlotInfo.getMinPrice();
            priceInfo.fixedPrice = adSlotInfo.getFixedPrice();
            priceInfo.biddingType = adSlotInfo.getBidMode();
            priceInfo.discountRate = adSlotInfo.getDiscountRate();
        }
        priceInfo.price = p1;
        priceInfo.discountedPrice = p2;
        priceInfo.bidPrice = p3;
        priceInfo.ecpm = ecpm;
        priceInfo.bidPrice4 = p4;
        return priceInfo;
    }

    /**
     * Tells the SDK ad that it lost, passing its own scaled price as the winning ECPM. Any
     * Throwable is swallowed, so callers never see a failure here.
     */
    private void reportExposureFailed(KsRewardVideoAd ad, int reason) {
        try {
            if (ad == null) return;
            int scaledPrice = getScaledPrice(ad);
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            failedReason.setWinEcpm(scaledPrice);// 该竞败物料竞价胜出的ecpm
            ad.reportAdExposureFailed(2, failedReason);
        } catch (Throwable ee) {
            // ignore
        }
    }
    
    /**
     * Settlement price by bid mode: mode 0 gives -1, mode 1 the discounted price, mode 2 the fixed
     * price. Any other mode, or an exception, gives 0.
     */
    private int getSettlementPriceOf(KsRewardVideoAd ksRewardVideoAd) {
        try {
            if (adSlotInfo.getBidMode() == 0) {
                return -1;
            } else if (adSlotInfo.getBidMode() == 1) {
                return computeDiscountedPrice(ksRewardVideoAd);
            } else if (adSlotInfo.getBidMode() == 2) {
                return adSlotInfo.getFixedPrice();
            }
        } catch (Exception ex) {

        }
        return 0;
    }

    /**
     * An ECPM below 1 is replaced by the slot minimum price; for example, ECPM 0 with a minimum of
     * 50 gives 50, and ECPM 300 gives 300. A null ad or an exception gives 0.
     */
    private int computePrice(KsRewardVideoAd ksRewardVideoAd) {
        try {
            if (ksRewardVideoAd != null) {
                int price = ksRewardVideoAd.getECPM();
                if (price < 1) {
                    return adSlotInfo.getMinPrice();
                }
                return price;
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * 计算折扣价
     */
    private int computeDiscountedPrice(KsRewardVideoAd ksRewardVideoAd) {
        try {
            // The price times one minus the discount ratio, truncated and clamped at 0; for
            // example, price 200 with a ratio of 0.25 gives 150, and a ratio above 1 gives 0
            // instead of a negative value.
            return Math.max((int) (computePrice(ksRewardVideoAd) * (1f - PriceUtil.discountRatio(adSlotInfo.getDiscountRate()))), 0);
        } catch (Exception ee) {

        }
        return 0;
    }

    /**
     * 计算竞价价格
     */
    private int computeBidPrice(KsRewardVideoAd ksRewardVideoAd) {
        // Modes 0 and 2 both bid the fixed price, mode 1 bids the discounted price, and any other
        // mode or an exception gives 0.
        try {
            if (adSlotInfo.getBidMode() == 0) {
                return adSlotInfo.getFixedPrice();
            } else if (adSlotInfo.getBidMode() == 1) {
                return computeDiscountedPrice(ksRewardVideoAd);
            } else if (adSlotInfo.getBidMode() == 2) {
                return adSlotInfo.getFixedPrice();
            }
        } catch (Exception ex) {

        }
        return 0;
    }

    @Override
    public void release() {
        // Only the callback is dropped; the ad and ids stay, so the getters and report methods
        // still work afterwards.
        listener = null;
    }

    @Override
    public void show(Context activity) {
        try {
            // The local copy ties every interaction callback below to the ad present when show was
            // called.
            KsRewardVideoAd ad = rewardVideoAd;
            if (ad == null) {
                AdLog.debug("galtedor_RVAI", "no ad");
                if (listener != null) {
                    listener.onShowError(100165);
                }
                return;
            }
            // The SDK show call takes an Activity; any other Context ends here with onADError
            // rather than onShowError.
            if (!(activity instanceof Activity)) {
                AdLog.debug("galtedor_RVAI", "need activity to show");
                if (listener != null) {
                    listener.onADError(100164);
                }
                return;
            }
            ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClick(buildReportInfo());
                    }
                    // Reporting sits in its own try so a failure there never escapes the SDK
                    // callback once the click has reached the listener.
                    try {
                        if (ad != null) {
                            int price = computePrice(ad);
                            // Clicks and impressions pass the settlement price as the second
                            // PriceInfo value, while load passes the discounted price in that
                            // position.
                            int p2 = getSettlementPriceOf(ad);
                            int p3 = computeBidPrice(ad);
                            int ecpm = getEcpm(ad);
                            int p4 = computeDiscountedPrice(ad);

                            PriceInfo priceInfo = buildPriceInfo(price, p2, p3, ecpm, p4);
                            AdReporter.reportClick(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, priceInfo);
                        } else {
                            AdReporter.reportClickWithoutPrice(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageDismiss() {
                    if (listener != null) {
                        listener.onADClose();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // 视频开始播放,透出
                    if (ad != null) {
                        // The impression is counted when the video starts, and the same PriceInfo
                        // goes to both the callback and the reporter.
                        int price = computePrice(ad);
                        int p2 = getSettlementPriceOf(ad);
                        int p3 = computeBidPrice(ad);
                        int ecpm = getEcpm(ad);
                        int p4 = computeDiscountedPrice(ad);

                        PriceInfo priceInfo = buildPriceInfo(price, p2, p3, ecpm, p4);

                        if (listener != null) {
                            listener.onAdShow(priceInfo, buildReportInfo());
                        }
                        AdReporter.reportImpression(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, priceInfo);
                    } else {
                        AdReporter.reportImpressionWithoutPrice(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId);
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {

                }

                @Override
                public void onRewardVerify() {
                    // Only this no-argument verify grants the reward; the map, step and extra
                    // variants do nothing.
                    if (listener != null) {
                        listener.onReward();
                    }
                }

                @Override
                public void onRewardVerify(Map<String, Object> verifyInfo) {

                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStep) {
                }

                @Override
                public void onExtraRewardVerify(int extraRewardType) {

                }

            });
            // 设置声音
            KsVideoPlayConfig config = null;
            // Play mode 1 turns sound on or off from the mute flag, and mode 2 requests landscape;
            // any other mode leaves the config null.
            if (adSlotInfo.getVideoPlayMode() == 1) {
                config = new KsVideoPlayConfig.Builder().videoSoundEnable(!adSlotInfo.isMute()).build();
            } else if (adSlotInfo.getVideoPlayMode() == 2) {
                config = new KsVideoPlayConfig.Builder().showLandscape(true).build();
            }
            ad.showRewardVideoAd((Activity) activity, config);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable while setting up or showing the ad ends in onShowError.
            if (listener != null) {
                listener.onShowError(100166);
            }
        }
    }

    @Override
    public void load(final AdConfig slot, RewardAdCallback listener) {
        // The fields are assigned before the SDK check, so the failure path below already has the
        // callback stored.
        context = slot.getContext();
        this.listener = listener;
        adSlotInfo = slot;
        // When the check fails, the SDK is never called and only the error callback fires.
        if (!SdkChecker.isAvailable()) {
            AdLog.debug("galtedor_RVAI", "getAd, ks aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
            return;
        }
        try {
            adIndex = slot.getAdIndex();
            placementId = adSlotInfo.getPlacementId();
            sessionId = adSlotInfo.getSessionId();
            slotId = adSlotInfo.getSlotId();
            sourceId = slot.getSourceId();
            tagId = slot.getTagId();

            int bidMode = slot.getBidMode();

            Context applicationContext = this.context.getApplicationContext();

            // Preloading uses the application context, not the caller's context.
            AdPreloadManager.getInstance().preload(applicationContext, slot);

            // All "L" characters are removed before parsing, so "12345L" becomes 12345. A
            // non-numeric or null id throws, which the outer catch turns into error 100167.
            long slotId = Long.valueOf(slot.getSlotId().replace("L", ""));
            KsScene scene = new KsScene.Builder(slotId).build();
            // The listener methods run later and read the field, not the load parameter, so a
            // release before the result arrives silences them.
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (KsRewardAdAdapter.this.listener != null) {
                        KsRewardAdAdapter.this.listener.onADError(100167);
                    }
                }

                @Override
                public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // An empty or null list returns without calling the listener at all.
                    if (list == null || list.size() <= 0) {
                        return; // 视频数据集合为空,直接返回
                    }
                    AdLog.debug("galtedor_RVAI", "onKSCached");

                    try {
                        // A fresh id is made for each delivered result; later reports and getBidId
                        // use it.
                        KsRewardAdAdapter.this.requestId = FeePresenter.generateRequestId();

                        // Only the first ad is used; any others in the list are ignored.
                        KsRewardVideoAd ad = list.get(0);

                        int price = computePrice(ad);
                        int p2 = computeDiscountedPrice(ad);
                        int p3 = computeBidPrice(ad);
                        int ecpm = getEcpm(ad);
                        int p4 = computeDiscountedPrice(ad);

                        PriceInfo priceInfo = buildPriceInfo(price, p2, p3, ecpm, p4);

                        MhExtSdk.logi("galtedor_RVAI", "filP=" + slot.getBidFloor());
                        MhExtSdk.logi("galtedor_RVAI", "ks type=" + slot.getBidMode() + " p1=" + price + " p2=" + p2 + " p3=" + p3);

                        // The floor applies only when it is positive. With floor 100, an invalid
                        // ad fails with reason 5, a price of 80 fails with reason 1, and a price
                        // of 120 is kept with success code 2. A floor of 0 keeps any ad with code
                        // 1. The comparison uses computePrice, after the minimum-price
                        // substitution.
                        if (slot.getBidFloor() > 0) {
                            if (isInvalidAd(ad)) {
                                AdLog.debug("galtedor_RVAI", "ks invalid fail");
                                reportExposureFailed(ad, 0);
                                AdReporter.reportLoadFailure(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, 5, bidMode, priceInfo);
                                if (KsRewardAdAdapter.this.listener != null) {
                                    KsRewardAdAdapter.this.listener.onADError(100168);
                                }
                            } else if (price < slot.getBidFloor()) {
                                AdLog.debug("galtedor_RVAI", "ks  final price load bidding fail");
                                reportExposureFailed(ad, 0);
                                AdReporter.reportLoadFailure(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, 1, bidMode, priceInfo);
                                if (KsRewardAdAdapter.this.listener != null) {
                                    KsRewardAdAdapter.this.listener.onADError(100168);
                                }
                            } else {
                                KsRewardAdAdapter.this.rewardVideoAd = ad;
                                AdLog.debug("galtedor_RVAI", "ks  final price bidding success");
                                AdReporter.reportLoadSuccess(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, 2, bidMode, priceInfo);
                                if (KsRewardAdAdapter.this.listener != null) {
                                    KsRewardAdAdapter.this.listener.onADCached();
                                }
                            }
                        } else {
                            AdLog.debug("galtedor_RVAI", "ks no final price load success");
                            KsRewardAdAdapter.this.rewardVideoAd = ad;
                            AdReporter.reportLoadSuccess(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, 1, bidMode, priceInfo);
                            if (KsRewardAdAdapter.this.listener != null) {
                                KsRewardAdAdapter.this.listener.onADCached();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while pricing or reporting is reported as failure 6 with
                        // no price info.
                        AdLog.error("galtedor_RVAI", "ks load Exception", e);
                        AdReporter.reportLoadFailure(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, 6, bidMode, null);
                        if (KsRewardAdAdapter.this.listener != null) {
                            KsRewardAdAdapter.this.listener.onADError(100168);
                        }
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100167);
            }
        }
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public int getDiscountedPrice() {
        return computeDiscountedPrice(rewardVideoAd);
    }

    @Override
    public String getRequestId() {
        return sourceId;
    }

    @Override
    public int getPrice() {
        return computePrice(rewardVideoAd);
    }

    @Override
    public String getBidId() {
        return requestId;
    }

    @Override
    public String getPlacementId() {
        return sessionId;
    }

    @Override
    public int getBidPrice4() {
        return computeBidPrice(rewardVideoAd);
    }

    @Override
    public void reportShow() {
        // The report methods send the ids stored by load; requestId stays null until an ad result
        // has arrived.
        AdReporter.reportShow(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId);
    }

    @Override
    public int getSettlementPrice() {
        return getSettlementPriceOf(rewardVideoAd);
    }

    @Override
    public void reportClose() {
        AdReporter.reportClose(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId);
    }

    @Override
    public void reportAdInfo() {
        // Reports with price details when an ad is held, and without them otherwise.
        try {
            if (rewardVideoAd != null) {
                PriceInfo priceInfo = buildPriceInfo(computePrice(rewardVideoAd), getSettlementPriceOf(rewardVideoAd), computeBidPrice(rewardVideoAd), getEcpm(rewardVideoAd), computeDiscountedPrice(rewardVideoAd));
                AdReporter.reportAdInfo(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId, priceInfo);
            } else {
                AdReporter.reportAdInfoWithoutPrice(context, adIndex, placementId, 3, 2, sourceId, tagId, requestId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void reportLoss() {
        try {
            KsRewardVideoAd ad = rewardVideoAd;
            // Only an ad with a positive raw ECPM is reported as lost; a null ad gives 0 and is
            // skipped.
            if (getEcpm(ad) > 0) {
                reportExposureFailed(ad, 1);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void sendLossNotification(int winBidPrice, int lossReason) {
        AdLog.debug("galtedor_RVAI", "ks sendLossNotification price=" + winBidPrice + " reason=" + lossReason);
        try {
            KsRewardVideoAd ad = rewardVideoAd;
            if (getEcpm(ad) > 0) {
                AdLog.debug("galtedor_RVAI", "ks sendLossNotification price=" + winBidPrice + " reason=" + lossReason);
                reportExposureFailed(ad, 1);
            } else {
                AdLog.warn("galtedor_RVAI", "ks sendLossNotification not need");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 上报竞胜
     */
    @Override
    public void sendWinNotification(int myPrice) {
        AdLog.debug("galtedor_RVAI", "ks sendWinNotification price=" + myPrice);
        try {
            // The ad's own ECPM is sent back through setBidEcpm; myPrice is only logged.
            int ecpm = getEcpm(rewardVideoAd);
            KsRewardVideoAd ad = rewardVideoAd;
            if (ad != null && ecpm > 0) {
                ad.setBidEcpm(ecpm);
            }
        } catch (Throwable ee) {
            // ignore
        }
    }
}
