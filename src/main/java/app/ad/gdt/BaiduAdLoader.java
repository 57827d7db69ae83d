/*
 * Requests one Baidu feed ad through BaiduNativeManager, turns the returned NativeResponse into
 * NativeAdController objects, and hands them to an AdListener, or gives the listener an error code
 * when nothing usable comes back. loadAd copies AdConfig values into fields, and the asynchronous
 * onNativeLoad callback later reads those fields. It uses them for keyword, material-type and
 * floor-price filtering, for AdReporter success and fail reports, and in buildNativeAd. Price
 * helpers take a base price from the response's ECPM level, falling back to the config's default
 * price, and derive discounted, bid and final prices chosen by the config's bid type. All five
 * prices go into a PriceInfo that travels with each report and ad, and release() clears the
 * listener so callbacks arriving afterwards are dropped.
 */
package app.ad.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import app.permissions.AdLog;
import app.permissions.KeywordFilter;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import bidding.BidReporter;

import model.AdConfig;
import model.PriceInfo;

import java.util.ArrayList;
import java.util.List;

public class BaiduAdLoader implements AdLoader {
    /**
     * These fields are set in loadAd and read later by the SDK callback and by buildNativeAd, so a
     * second loadAd before the first callback changes what the first request reports and builds.
     */
    private Context context;
    private AdConfig adConfig;
    private int adType = 0;
    private String appId;
    private String slotId, sessionId, appSid, posId;
    private AdListener listener;

    /**
     * True only when the action type is 2 and the version, publisher, privacy link and permission
     * link are all non-empty; an exception from any getter yields false, so such an ad is built in
     * the plain style.
     */
    private boolean isAppDownload(NativeResponse response) {
        boolean adType = false;
        try {
            if (response.getAdActionType() == 2
                    && !TextUtils.isEmpty(response.getAppVersion())
                    && !TextUtils.isEmpty(response.getPublisher())
                    && !TextUtils.isEmpty(response.getAppPrivacyLink())
                    && !TextUtils.isEmpty(response.getAppPermissionLink())
            ) {

                adType = true;
            }
        } catch (Exception e) {

        }
        return adType;
    }

    /**
     * Flags a bid only in bid type 1 when getPrice is below 1, which needs both a missing or sub-1
     * ECPM level and a default price below 1; other bid types and exceptions give false.
     */
    private boolean isInvalidBid(NativeResponse response) {
        boolean price = false;
        try {
            if (adConfig.getBidType() == 1) {
                if (getPrice(response) < 1) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return price;
    }

    @Override
    public void release() {
        // With the listener gone, onNativeLoad stops at its first check and the other callbacks
        // skip their listener calls.
        listener = null;
    }

    @Override
    public void loadAd(AdConfig adConfig, AdListener adListener) {
        this.context = adConfig.getContext();

        this.listener = adListener;
        this.adConfig = adConfig;
        // The listener and config are stored before this check so the missing-SDK error 100162 can
        // still be delivered; no request is made in that case.
        if (!SdkChecker.isBaiduAvailable()) {

            AdLog.info("adsdk_NAI", "getAd, bd aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
            return;
        }
        try {
            this.adType = adConfig.getAdType();
            this.appId = this.adConfig.getAppId();
            this.appSid = this.adConfig.getAppSid();
            this.slotId = adConfig.getSlotId();
            this.posId = this.adConfig.getPosId();
            this.sessionId = adConfig.getSessionId();
            // The bid type is captured once here and passed as the mode argument of every report
            // made in the callback.
            final int mode = adConfig.getBidType();
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, this.adConfig.getPosId(), false);
            baiduNativeManager.setAppSid(this.adConfig.getAppSid());
            // Results arrive asynchronously; only onNativeLoad, onNativeFail and onNoAd reach the
            // listener, while the landing-page and video-download callbacks do nothing.
            baiduNativeManager.loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    try {
                        if (listener == null) {
                            AdLog.warn("adsdk_NAI", "bd no listener abort");
                            return;
                        }

                        // A null or empty result is treated like onNoAd and reported with 100172.
                        if (list == null || list.size() == 0) {
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                            return;
                        }
                        List<NativeResponse> newAdList = new ArrayList<>();
                        // Only the first response is kept, so the loop below handles at most one
                        // item.
                        newAdList.addAll(list.size() > 1 ? list.subList(0, 1) : list);
                        List<NativeAdController> ads = new ArrayList<NativeAdController>();
                        boolean requestVideo = false;
                        MhExtSdk.logi("adsdk_NAI", "filP=" + BaiduAdLoader.this.adConfig.getFloorPrice());
                        for (NativeResponse item : newAdList) {

                            // With ECPM level 300, bid type 1 and a discount rate of 0.5 from
                            // PriceUtil, filP and maxPrice are 300 while iPriceBefore, iPriceAfter
                            // and minPrice are all 150.
                            int filP = getPrice(item);
                            int iPriceBefore = getBidPrice(item);
                            int iPriceAfter = getFinalPrice(item);
                            int maxPrice = parseEcpm(item);
                            int minPrice = getDiscountedPrice(item);

                            PriceInfo priceInfo = buildPriceInfo(filP, iPriceBefore, iPriceAfter, maxPrice, minPrice);


                            String title = item.getTitle();
                            String desc = item.getDesc();
                            // The group key links this item's fail or success report to the built
                            // ad; filterExtraVideos reads it back through getAppName.
                            String groupKey = FeePresenter.createKey();
                            MhExtSdk.logi("adsdk_NAI", "bd type=" + BaiduAdLoader.this.adConfig.getBidType() + " p1=" + filP + " p2=" + iPriceBefore + " p3=" + iPriceAfter);
                            // A keyword match in the title or description drops the item with
                            // reason 3.
                            if (KeywordFilter.matches(adConfig.getKeywords(), title, desc)) {
                                AdLog.warn("adsdk_NAI", "bd keyWorks filter " + adConfig.getKeywords());
                                AdReporter.reportFail(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 3, mode, priceInfo);

                                continue;
                            }

                            // Only the first video passes: it sets requestVideo, and any later
                            // video is reported with reason 2.
                            if (item.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                                if (requestVideo) {
                                    AdLog.warn("adsdk_NAI", "bd has video not need video");
                                    AdReporter.reportFail(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 2, mode, priceInfo);

                                    continue;
                                }
                                requestVideo = true;
                            }
                            // Material types other than NORMAL and VIDEO are dropped with reason
                            // 4.
                            if (item.getMaterialType() != NativeResponse.MaterialType.NORMAL
                                    && item.getMaterialType() != NativeResponse.MaterialType.VIDEO) {
                                AdLog.warn("adsdk_NAI", "bd type not support");
                                AdReporter.reportFail(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 4, mode, priceInfo);
                                continue;
                            }

                            // Floor checks apply only when the floor is above 0: an invalid bid
                            // fails with reason 5, and a price not above the floor fails with
                            // reason 1, each also sending a bid loss. With floor 200, filP 200
                            // fails and 201 succeeds, reported with success code 2.
                            if (adConfig.getFloorPrice() > 0) {
                                if (isInvalidBid(item)) {
                                    AdLog.info("adsdk_NAI", "bd invalid fail");
                                    reportBidFail(item, 0);
                                    AdReporter.reportFail(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 5, mode, priceInfo);

                                    continue;
                                }
                                if (filP <= adConfig.getFloorPrice()) {
                                    AdLog.info("adsdk_NAI", "bd  final price load bidding fail");
                                    reportBidFail(item, 0);
                                    AdReporter.reportFail(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 1, mode, priceInfo);

                                    continue;
                                }
                                //竞价成功
                                AdLog.info("adsdk_NAI", "bd  final price bidding success");
                                ads.add(buildNativeAd(adConfig, item, priceInfo, groupKey));
                                AdReporter.reportSuccess(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 2, mode, priceInfo);

                                continue;
                            }
                            // Without a floor every remaining item is accepted and reported with
                            // success code 1.
                            AdLog.info("adsdk_NAI", "bd no final price load success");
                            ads.add(buildNativeAd(adConfig, item, priceInfo, groupKey));
                            AdReporter.reportSuccess(context, adType, appId, 2, 6, slotId, sessionId, groupKey, 1, mode, priceInfo);


                        }
                        // A second video pass runs on the built ads, using the win price flag that
                        // buildNativeAd sets to 1 for video.
                        List<NativeAdController> finalAds = filterExtraVideos(ads, mode);
                        if (finalAds.size() == 0) {
                            AdLog.info("adsdk_NAI", "bd no ad size =0");
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                            return;
                        }
                        if (listener != null) {
                            AdLog.info("adsdk_NAI", "bd load finish");
                            listener.onADLoaded(finalAds);
                        } else {
                            AdLog.warn("adsdk_NAI", "bd load finish no listener");
                        }
                    } catch (Exception e) {
                        // Any exception during processing becomes 100168, but only when a listener
                        // is still attached.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onADError(100168);
                            AdLog.error("adsdk_NAI", "bd load Exception", e);
                        }
                    }
                }

                @Override
                public void onLpClosed() {


                }

                @Override
                public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
                    // The SDK's own code and message are only logged; failures always map to
                    // 100167 here.
                    AdLog.info("adsdk_NAI", "onNativeFail code:" + code + " code=" + message);
                    if (listener != null) {
                        listener.onADError(100167);
                    }
                }

                @Override
                public void onNoAd(int code, String message, NativeResponse nativeResponse) {
                    // Empty SDK results map to 100172, the same code as an empty or fully filtered
                    // list.
                    AdLog.info("adsdk_NAI", "onNoAd code:" + code + " code=" + message);
                    if (listener != null) {
                        listener.onADError(100172);
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }
            });
        } catch (Throwable t) {
            // Throwable is caught so that errors from missing or incompatible SDK classes during
            // setup are reported as 100167 instead of propagating.
            AdLog.error("adsdk_NAI", "bd init load ad ", t);
            if (listener != null) {
                listener.onADError(100167);
            }
        }
    }

    /**
     * Parses the ECPM level string as an integer; a null response, an empty string or non-numeric
     * text gives 0, so "350" gives 350 while "35.5" gives 0.
     */
    private int parseEcpm(NativeResponse adData) {
        try {
            if (adData != null && !TextUtils.isEmpty(adData.getECPMLevel())) {
                return Integer.parseInt(adData.getECPMLevel());
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Arguments map in order to price, bidPrice, finalPrice, ecpm and discountedPrice; when
     * adConfig is null the config-derived fields keep PriceInfo's defaults.
     */
    private PriceInfo buildPriceInfo(int p, int p1, int p2, int p3, int p4) {
        PriceInfo priceInfo = new PriceInfo();
        if (adConfig != null) {
            priceInfo.floorPrice = adConfig.getFloorPrice();
            priceInfo.defaultPrice = adConfig.getDefaultPrice();
            priceInfo.fixedPrice = adConfig.getFixedPrice();
            priceInfo.bidType = adConfig.getBidType();
            priceInfo.discount = adConfig.getDiscount();
        }
        priceInfo.price = p;
        priceInfo.bidPrice = p1;
        priceInfo.finalPrice=p2;
        priceInfo.ecpm=p3;
        priceInfo.discountedPrice=p4;
        return priceInfo;
    }

    private NativeAdController buildNativeAd(AdConfig adConfig, NativeResponse item, PriceInfo priceInfo, String groupKey) {
        // Setters are filled as the code pairs them: group key via setAppName, slot id via
        // setSourceUrl, session id via setClickUrl, app sid via setDeepLink and position id via
        // setLandingUrl, then title, description, icon and image URL via setAdSource, setPosId,
        // setCreativeId and setSlotId.
        NativeAdController nativeAdItem = new NativeAdController(context);

           nativeAdItem.setAdConfig(priceInfo);
        nativeAdItem.setAppName(groupKey);
        nativeAdItem.setSourceUrl(slotId);
        nativeAdItem.setClickUrl(sessionId);
        nativeAdItem.setDeepLink(appSid);
        nativeAdItem.setLandingUrl(posId);
        nativeAdItem.setVideoConfig(adConfig);
        nativeAdItem.setMuted(adConfig.isMuted());
        nativeAdItem.setAdSource(item.getTitle());
        nativeAdItem.setPosId(item.getDesc());
        nativeAdItem.setCreativeId(item.getIconUrl());
        nativeAdItem.setSlotId(item.getImageUrl());
        // An empty icon URL is replaced by a fixed logo URL, so setCreativeId never keeps an empty
        // value.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            nativeAdItem.setCreativeId("http://static.adsdk.example/static/logo_256.png");
        }
        // Download ads get style 1 and a default button label, which a non-empty button string
        // from the SDK then overrides.
        if (isAppDownload(item)) {
            nativeAdItem.setAdStyle(1);
            int adActionType = item.getAdActionType();
            nativeAdItem.setBidId(adActionType == 2 ? "立即下载" : "立即打开");
            String actionType = item.getActButtonString();
            if (!TextUtils.isEmpty(actionType)) {
                nativeAdItem.setBidId(actionType);
            }
            // If a getter throws, fields from that point on stay unset but the ad is still built
            // and returned.
            try {
                nativeAdItem.setExtra(item.getBrandName());
                nativeAdItem.setVideoUrl(item.getPublisher());
                nativeAdItem.setAdPosition((int) item.getAppSize());
                nativeAdItem.setDescription(item.getAppPermissionLink());
                nativeAdItem.setImageUrl(item.getAppPrivacyLink());
                nativeAdItem.setAdTag(item.getAppVersion());
                nativeAdItem.setCtaText(item.getAppFunctionLink());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // All other ads get style 0 and a fixed details label.
            nativeAdItem.setAdStyle(0);
            nativeAdItem.setBidId("查看详情");
        }

        // Videos get source type 17 and win price flag 1, with main picture height stored through
        // setVideoDurationMs, width through setWidthPx and duration through setVideoProgressMs;
        // images get type 18, flag 0, and height and width through setAdHeight and setAdWidth.
        if (item.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            nativeAdItem.setSourceType(17);
            nativeAdItem.setVideoDurationMs(item.getMainPicHeight());
            nativeAdItem.setWidthPx(item.getMainPicWidth());
            nativeAdItem.setVideoProgressMs(item.getDuration());
            nativeAdItem.setWinPrice(1);
            AdLog.debug("adsdk_NAI", "video width=" + nativeAdItem.getWidthPx() + " height=" + nativeAdItem.getVideoDurationMs());
        } else {
            nativeAdItem.setSourceType(18);
            nativeAdItem.setWinPrice(0);
            nativeAdItem.setAdHeight(item.getMainPicHeight());
            nativeAdItem.setAdWidth(item.getMainPicWidth());
            AdLog.debug("adsdk_NAI", "img width=" + item.getMainPicWidth() + " height=" + item.getMainPicHeight());
        }

        // The raw response is attached so the controller can keep using the SDK object after
        // loading.
        nativeAdItem.setBaiduAd(item);

        return nativeAdItem;
    }

    // Keeps only the first video ad (win price flag 1); later ones are reported as filtered.
    private List<NativeAdController> filterExtraVideos(List<NativeAdController> ads, int ecpm) {
        // A null or empty list is returned as is; otherwise order is kept, and the ecpm argument
        // is passed in the report's mode position.
        boolean videoReq = false;
        if(ads!=null&&ads.size()>0){
            List<NativeAdController> newAds = new ArrayList<>();
            for (NativeAdController nad : ads) {
                if (nad.getWinPrice() == 1) {
                    if (videoReq) {
                        AdReporter.reportFail(context, adType, appId, 2, 6,
                                slotId, sessionId, nad.getAppName(), 2, ecpm, nad.getAdConfig());
                        continue;
                    }
                    videoReq = true;
                }
                newAds.add(nad);
            }
            return newAds;
        }
        return  ads;
    }

    /**
     * Sends the loss with getAdjustedPrice; null items are skipped and any Throwable from
     * BidReporter is swallowed so filtering continues with the next step.
     */
    private void reportBidFail(NativeResponse item, int reason) {
        try {
            if (item != null) {
                BidReporter.reportLoss(item, reason, getAdjustedPrice(item));
            }
        } catch (Throwable tr) {

        }
    }

    /**
     * Picks the bid price by bid type: 0 gives -1, 1 the discounted price, 2 the fixed price, and
     * any other type or an exception gives 0.
     */
    private int getBidPrice(NativeResponse item) {
        try {
            if (adConfig.getBidType() == 0) {
                return -1;
            }
            if (adConfig.getBidType() == 1) {
                return getDiscountedPrice(item);
            }
            if (adConfig.getBidType() == 2) {
                return adConfig.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Uses the parsed ECPM level and falls back to the default price when it is below 1, so an
     * empty level with default 100 gives 100; a null item gives 0.
     */
    private int getPrice(NativeResponse item) {
        int filP = 0;
        try {
            if (item != null) {
                int maxPrice = parseEcpm(item);
                filP = maxPrice;
                if (filP < 1) {
                    filP = adConfig.getDefaultPrice();
                }
            }
        } catch (Exception e) {
        }
        return filP;
    }

    /**
     * Scales getPrice by PriceUtil's loss ratio and truncates; price 300 with a ratio of 0.5 gives
     * 150.
     */
    private int getAdjustedPrice(NativeResponse item) {
        return (int) (PriceUtil.getLossRatio() * getPrice(item));
    }

    private int getDiscountedPrice(NativeResponse item) {
        try {
            // Price 300 with a rate of 0.5 gives 150; a rate above 1 would make the product
            // negative, which Math.max turns into 0.
            int p = (int) (getPrice(item) * (1.0f - PriceUtil.getDiscountRate(adConfig.getDiscount())));
            return Math.max(p, 0);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Unlike getBidPrice, bid type 0 returns the fixed price here instead of -1; type 1 gives the
     * discounted price, type 2 the fixed price, and anything else 0.
     */
    private int getFinalPrice(NativeResponse item) {
        try {
            if (adConfig.getBidType() == 0) {
                return adConfig.getFixedPrice();
            }
            if (adConfig.getBidType() == 1) {
                return getDiscountedPrice(item);
            }
            if (adConfig.getBidType() == 2) {
                return adConfig.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }
}
