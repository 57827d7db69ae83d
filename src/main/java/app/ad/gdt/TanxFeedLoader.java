/*
 * Loads feed ads from the Tanx SDK for one ad configuration, prices and filters each returned ad,
 * and hands the kept ones to a listener as NativeAdItem objects, or reports a numeric error code
 * instead. loadAd stores the config, context and listener in fields, checks the SDK, preloads,
 * then issues one request whose callbacks do all further work. For each returned ad, the price
 * helpers derive several prices from the bid and the config's price mode; keyword, video and
 * minimum-price rules then decide whether the ad is kept, and the loop reports each ad once as a
 * success or failure under its own session id. Priced ads that are rejected also send a lost-bid
 * result back through the same request loader. release clears the listener and loader, so late
 * callbacks drop their results.
 */
package app.ad.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import preload.AdPreloader;
import model.AdConfig;
import model.PriceInfo;
import app.permissions.AdLog;
import app.permissions.AdSlotUtil;
import app.permissions.KeywordFilter;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are overwritten on each loadAd call, and the callbacks read the fields rather than
 * captured copies, so a second load before the first response arrives sends the first response to
 * the new listener.
 */
public class TanxFeedLoader implements AdLoader {

    /**
     * Read by every callback at delivery time; set to null by release, after which callbacks skip
     * delivery.
     */
    private AdListener listener;
    /**
     * Kept after the request so sendBiddingFail can return lost-bid results through the same
     * loader; while it is null, sendBiddingFail returns early.
     */
    private ITanxRequestLoader requestLoader;
    /**
     * The price helpers read price mode, default price, fixed price and discount rate from this;
     * if it is null, their catch blocks turn the failure into a fallback value.
     */
    private AdConfig config;
    private Context context;

    /**
     * Copies of config values passed to every AdReporter call; buildFeedAd also stores several of
     * them on each item.
     */
    private int sourceType = 0;
    private String channel;
    private String placement;
    private String pid;
    private String appId;
    private String positionId;

    @Override
    public void release() {
        // Only drops references; a pending request still completes, but its callbacks find no
        // listener and deliver nothing.
        listener = null;
        requestLoader = null;
    }

    @Override
    public void loadAd(AdConfig adConfig, AdListener adListener){
        // Fields are set before the SDK check so the not-ready path below can still reach the
        // listener.
        context = adConfig.getContext();
        listener = adListener;
        config = adConfig;
        // When the SDK is not ready, 100162 is delivered synchronously and no request is made.
        if (!SdkChecker.isReady()) {
            AdLog.info("adsdk_NAI", "getAd, Tnx aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
            return;
        }
        AdLog.info("adsdk_NAI", "getAd, Tnx aar ok");

        try {
            // An exception anywhere in this try, including while building the slot or sending the
            // request, ends in the catch below with 100167.
            sourceType = adConfig.getSourceType();
            channel = config.getChannel();
            placement = config.getPlacement();
            pid = config.getPid();
            appId = adConfig.getAppId();
            positionId = adConfig.getPositionId();

            // Upper bound on how many returned ads are examined, held final so the callback can
            // read it.
            final int slotLimit = AdSlotUtil.getSlotLimit(adConfig);
            final int priceMode = adConfig.getPriceMode();

            AdPreloader.getInstance().preload(context, adConfig);

            requestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(context);

            // The config's mute flag becomes the SDK video parameter; the slot asks for adCount
            // ads under the config pid, with caching and playback on wifi and autoplay enabled.
            VideoParam videoParam = new VideoParam(adConfig.isMuted());

            TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                    .adCount(adConfig.getAdCount()).pid(adConfig.getPid())
                    .setCacheUnderWifi(true)
                    .setPlayUnderWifi(true)
                    .setNotAutoPlay(false).setVideoParam(videoParam).build();

            // The three callbacks each end in one listener call (or none when released): 100167 on
            // error, 100173 on timeout, and ads or an error code on success.
            requestLoader.request(tanxAdSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
                @Override
                public void onError(TanxError error) {
                    // The SDK error may be null; 100167 is sent either way.
                    if (error != null) {
                        AdLog.info("adsdk_NAI", "tanx, onError -----" + error.getMessage() + "  " + error.getCode());
                    }
                    if (listener != null) {
                        listener.onADError(100167);
                    }
                }

                @Override
                public void onSuccess(List<ITanxFeedAd> ads) {
                    AdLog.info("adsdk_NAI", "tanx, onSuccess ");
                    try {
                        // A listener released before the response arrives drops the whole batch,
                        // with no reports and no bidding results sent.
                        if (listener == null) {
                            AdLog.warn("adsdk_NAI", "tanx no listener abort");
                            return;
                        }

                        if (ads != null && ads.size() > 0) {
                            List<ITanxFeedAd> ads2 = new ArrayList<>();
                            // Keeps the first slotLimit ads; with 5 ads and a limit of 3 the first
                            // 3 are kept. A limit of 0 keeps none and ends in 100172, and a
                            // negative limit makes subList throw and ends in 100168.
                            ads2.addAll(ads.size() > slotLimit ? ads.subList(0, slotLimit) : ads);

                            List<NativeAdItem> adItems = new ArrayList<>();
                            MhExtSdk.logi("adsdk_NAI", "filP=" + config.getMinPrice());
                            boolean hasAddVideo = false;
                            for (ITanxFeedAd tanxFeedAd : ads2) {
                                // All five prices are computed before any filtering, so every
                                // report, including rejections, carries them.
                                int price = getAdPrice(tanxFeedAd);
                                int settlePrice = getSettlePrice(tanxFeedAd);
                                int billingPrice = getBillingPrice(tanxFeedAd);
                                int bidPriceInt = getBidPriceInt(tanxFeedAd);
                                int discountedPrice = getDiscountedPrice(tanxFeedAd);

                                PriceInfo reportInfo = createReportInfo(price, settlePrice, billingPrice, bidPriceInt, discountedPrice);

                                // A null bid info or creative item throws here, and the catch
                                // below then replaces the whole batch with 100168.
                                CreativeItem bidInfo = tanxFeedAd.getBidInfo().getCreativeItem();
                                String title = bidInfo.getTitle();
                                String desc = bidInfo.getDescription();

                                // A fresh session id per ad; buildFeedAd stores it as the item's
                                // app name, and filterVideoAds reads it back for its reports.
                                String sessionId = FeePresenter.generateSessionId();
                                // A keyword match rejects with reason 3 before any price check,
                                // and no lost-bid result is sent for it.
                                if (KeywordFilter.matches(adConfig.getKeywords(), title, desc)) {
                                    AdLog.warn("adsdk_NAI", "tanx keyWorks filter " + adConfig.getKeywords());
                                    AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId,  sessionId, 3, priceMode, reportInfo);
                                    continue;
                                }

                                // Only the first video ad of a response is taken
                                boolean isVideo = tanxFeedAd.getAdType() == 11 || tanxFeedAd.getAdType() == 13;
                                if (isVideo) {
                                    // hasAddVideo is set only after a video item was actually
                                    // built and added, so a video rejected by a later check does
                                    // not block the next one; this rejection uses reason 2.
                                    if (hasAddVideo) {
                                        AdLog.warn("adsdk_NAI", "tanx has video not need video");
                                        AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId, sessionId, 2, priceMode, reportInfo);
                                        continue;
                                    }
                                }

                                // A positive minimum price routes the ad through the validity and
                                // price checks and reports success with code 2; a minimum of zero
                                // or less skips both and reports success with code 1.
                                if (adConfig.getMinPrice() > 0) {
                                    // isInvalidAd can be true only in price mode 1; such an ad
                                    // gets reason 5 and a lost-bid result.
                                    if (isInvalidAd(tanxFeedAd)) {
                                        AdLog.info("adsdk_NAI", "tanx invalid fail");
                                        sendBiddingFail(tanxFeedAd, 0);
                                        AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId,  sessionId, 5, priceMode, reportInfo);
                                    } else if (price < adConfig.getMinPrice()) {
                                        AdLog.info("adsdk_NAI", "tanx  final price load bidding fail");
                                        sendBiddingFail(tanxFeedAd, 0);
                                        AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId, sessionId, 1, priceMode, reportInfo);
                                    } else {
                                        AdLog.info("adsdk_NAI", "tanx  final price bidding success");
                                        NativeAdItem ad = buildFeedAd(adConfig, tanxFeedAd, reportInfo, sessionId);
                                        // A null item means buildFeedAd rejected the type or size;
                                        // it is reported with reason 4 and nothing is added.
                                        if (ad == null) {
                                            AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId,  sessionId, 4, priceMode, reportInfo);
                                        } else {
                                            adItems.add(ad);
                                            if (isVideo) hasAddVideo = true;

                                            AdReporter.reportSuccess(context, sourceType, channel, 2, 4, appId, positionId, sessionId, 2, priceMode, reportInfo);
                                        }
                                    }
                                } else {
                                    AdLog.info("adsdk_NAI", "tanx no final price load success");
                                    NativeAdItem ad = buildFeedAd(adConfig, tanxFeedAd, reportInfo, sessionId);
                                    if (ad == null) {
                                        AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId,  sessionId, 4, priceMode, reportInfo);
                                    } else {
                                        adItems.add(ad);
                                        if (isVideo) hasAddVideo = true;

                                        AdReporter.reportSuccess(context, sourceType, channel, 2, 4, appId, positionId,  sessionId, 1, priceMode, reportInfo);
                                    }
                                }
                            }

                            // Second pass over the built items, keyed on win price 1, which
                            // buildFeedAd sets only for video types.
                            adItems = filterVideoAds(adItems, priceMode);

                            // When every ad was rejected, the listener gets the same 100172 as for
                            // an empty response.
                            if (adItems.size() == 0) {
                                AdLog.info("adsdk_NAI", "tanx no ad size =0");
                                if (listener != null) {
                                    listener.onADError(100172);
                                }
                                return;
                            }

                            if (listener != null) {
                                AdLog.info("adsdk_NAI", "tanx load finish");
                                listener.onADLoaded(adItems);
                            } else {
                                AdLog.warn("adsdk_NAI", "tanx load finish no listener");
                            }

                        } else {
                            AdLog.info("adsdk_NAI", "tanx no ad");
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the batch replaces the whole result with 100168, even
                        // if some items were already built.
                        AdLog.error("adsdk_NAI", "tanx load Exception", e);
                        if (listener != null) {
                            listener.onADError(100168);
                        }
                    }
                }

                @Override
                public void onTimeOut() {
                    AdLog.info("adsdk_NAI", "tanx ,onTimeOut ");
                    if (listener != null) {
                        listener.onADError(100173);
                    }
                }
            });
        } catch (Throwable e) {
            // Catches Throwable, so errors from SDK setup or the request call also reach the
            // listener as 100167.
            AdLog.error("adsdk_NAI", "tanx init load ad ", e);
            if (listener != null) {
                listener.onADError(100167);
            }
        }
    }

    /**
     * Merges the config's pricing settings with one ad's five prices into a report object; with
     * config null, only the per-ad prices are filled.
     */
    private PriceInfo createReportInfo(int price, int settlePrice, int billingPrice, int bidPriceInt, int discountedPrice) {
        PriceInfo reportInfo = new PriceInfo();
        if (config != null) {
            reportInfo.minPrice = config.getMinPrice();
            reportInfo.defaultPrice = config.getDefaultPrice();
            reportInfo.fixedPrice = config.getFixedPrice();
            reportInfo.priceMode = config.getPriceMode();
            reportInfo.discountRate = config.getDiscountRate();
        }
        reportInfo.adPrice = price;
        reportInfo.settlePrice = settlePrice;
        reportInfo.billingPrice = billingPrice;
        reportInfo.bidPriceInt = bidPriceInt;
        reportInfo.discountedPrice = discountedPrice;
        return reportInfo;
    }

    /**
     * Returns null for ad types other than 10 to 13 or a size that does not parse; the caller
     * reports that with reason 4.
     */
    private NativeAdItem buildFeedAd(AdConfig adParam, ITanxFeedAd ad, PriceInfo adConfig, String sessionId) {
        // Each item carries the report info, the session id and copies of the loader's id fields;
        // filterVideoAds later reads getAppName as the session id and getAdConfig as the report
        // info.
        NativeAdItem bean = new NativeAdItem(context);

        bean.setAdConfig(adConfig);
        bean.setAppName(sessionId);
        bean.setSourceUrl(appId);
        bean.setClickUrl(positionId);
        bean.setDeepLink(placement);
        bean.setLandingUrl(pid);

        bean.setMuted(adParam.isMuted());
        bean.setVideoConfig(adParam);

        CreativeItem creativeItem = ad.getBidInfo().getCreativeItem();
        // An empty title falls back to a fixed label; the description goes into the pos id.
        bean.setAdSource(TextUtils.isEmpty(creativeItem.getTitle())?"赞助商":creativeItem.getTitle());
        bean.setPosId(creativeItem.getDescription());

        // Video types get win price 1, which filterVideoAds uses to recognise video items; image
        // types below get 0.
        if (ad.getAdType() == 11 || ad.getAdType() == 13) {
            bean.setSourceType(15);
            bean.setWinPrice(1);
            bean.setAdStyle(0);
            bean.setBidId("查看详情");
            bean.setTanxAd(ad);

            // An empty small image falls back to a fixed logo address; the image branch below
            // applies the same rule.
            if (TextUtils.isEmpty(creativeItem.getImgSm())) {
                bean.setCreativeId("http://static.adsdk.example/static/logo_256.png");
            } else {
                bean.setCreativeId(creativeItem.getImgSm());
            }

            // parseInt throws on null or non-numeric strings; only this ad is then dropped.
            try {
                // The three setters receive the parsed video height, width and duration strings,
                // in that order.
                bean.setVideoDurationMs(Integer.parseInt(creativeItem.getVideoHeight()));
                bean.setWidthPx(Integer.parseInt(creativeItem.getVideoWidth()));
                bean.setVideoProgressMs(Integer.parseInt(creativeItem.getVideoDuration()));
            } catch (NumberFormatException e) {
                AdLog.warn("adsdk_NAI", "tanx video size invalid");
                return null;
            }

            AdLog.info("adsdk_NAI", "tanx video width=" + creativeItem.getVideoWidth() + " height=" + creativeItem.getVideoHeight());
        } else if (ad.getAdType() == 10 || ad.getAdType() == 12) {
            bean.setBidId("查看详情");
            bean.setSourceType(16);
            bean.setWinPrice(0);
            // The full image URL goes into the slot id, while the small image goes into the
            // creative id below.
            bean.setSlotId(creativeItem.getImageUrl());
            if (TextUtils.isEmpty(creativeItem.getImgSm())) {
                bean.setCreativeId("http://static.adsdk.example/static/logo_256.png");
            } else {
                bean.setCreativeId(creativeItem.getImgSm());
            }
            bean.setAdStyle(0);
            bean.setTanxAd(ad);
            // Same parse rule as the video path: a bad image size drops only this ad.
            try {
                bean.setAdHeight(Integer.parseInt(creativeItem.getImageHeight()));
                bean.setAdWidth(Integer.parseInt(creativeItem.getImageWidth()));
            } catch (NumberFormatException e) {
                AdLog.warn("adsdk_NAI", "tanx image size invalid");
                return null;
            }

            AdLog.info("adsdk_NAI", "tanx image width=" + creativeItem.getImageWidth() + " height=" + creativeItem.getImageHeight());
        } else {
            AdLog.warn("adsdk_NAI", "tanx no support ad");
            return null;
        }

        return bean;
    }

    // Keeps the first video item; further video items are reported as not needed
    private List<NativeAdItem> filterVideoAds(List<NativeAdItem> adItems, int mode) {
        // A null or empty list is returned as it is.
        if (adItems == null || adItems.size() <= 0) {
            return adItems;
        }

        List<NativeAdItem> ads = new ArrayList<>();
        boolean hasAddVideo = false;
        for (NativeAdItem item : adItems) {
            // For items [video, image, video], the first two are kept and the third is reported
            // with reason 2 using its stored session id and report info.
            if (item.getWinPrice() == 1) {
                if (hasAddVideo) {
                    AdReporter.reportFailure(context, sourceType, channel, 2, 4, appId, positionId,  item.getAppName(), 2, mode, item.getAdConfig());
                } else {
                    ads.add(item);
                    hasAddVideo = true;
                }
            } else {
                ads.add(item);
            }
        }
        return ads;
    }

    private void sendBiddingFail(ITanxFeedAd ad, int failReason) {
        try {
            // Returns quietly when released or when the ad has no bidding info; every throwable is
            // swallowed so a bidding report never interrupts the ad loop.
            if (ad == null || requestLoader == null) {
                return;
            }
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                return;
            }
            // Marks the bid as lost with the getWinPrice value, then sends it as a one-element
            // list; the completion callback only logs.
            biddingInfo.setBidResult(false);
            biddingInfo.setWinPrice(getWinPrice(ad));
            ad.setBiddingResult(biddingInfo);
            List<ITanxFeedAd> feeds = new ArrayList<>();
            feeds.add(ad);
            requestLoader.biddingResult(feeds, list -> logBiddingResult(list));
        } catch (Throwable throwable) {

        }
    }

    private static void logBiddingResult(List result) {
        try {
            // A non-empty result list is logged as success, and a null or empty one as failure.
            AdLog.info("adsdk_NAI", result != null && result.size() > 0 ? "tanx  biddingResult success" : "tanx  biddingResult fail");
        } catch (Exception e) {
        }
    }

    private boolean isInvalidAd(ITanxFeedAd tanxFeedAd) {
        try {
            // Since getAdPrice substitutes the default price for bids under 1, this is true when
            // the default price is also under 1, or when the price read failed and returned 0; an
            // exception here counts as valid.
            if (config.getPriceMode() == 1 && getAdPrice(tanxFeedAd) < 1) {
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    private int getSettlePrice(ITanxFeedAd tanxFeedAd) {
        try {
            // Mode 0 gives -1, mode 1 the discounted price, mode 2 the fixed price; any other mode
            // or an exception gives 0.
            if (config.getPriceMode() == 0) {
                return -1;
            } else if (config.getPriceMode() == 1) {
                return getDiscountedPrice(tanxFeedAd);
            } else if (config.getPriceMode() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception exception) {
        }
        return 0;
    }

    private int getAdPrice(ITanxFeedAd tanxFeedAd) {
        if (tanxFeedAd != null) {
            try {
                // The bid price is truncated to int; 250.9 becomes 250, and 0.6 becomes 0, which
                // is below 1 and so replaced by the default price. A null ad or a failed read
                // gives 0.
                int price = (int) tanxFeedAd.getBidInfo().getBidPrice();
                return price < 1 ? config.getDefaultPrice() : price;
            } catch (Exception exception) {
            }
        }
        return 0;
    }

    private int getBidPriceInt(ITanxFeedAd tanxFeedAd) {
        if (tanxFeedAd != null) {
            try {
                // Same truncation without the default-price substitution, so reports can carry 0
                // or a negative raw bid.
                int bidPrice = (int) tanxFeedAd.getBidInfo().getBidPrice();
                return bidPrice;
            } catch (Exception exception) {
            }
        }
        return 0;
    }

    private int getWinPrice(ITanxFeedAd tanxFeedAd) {
        // The ratio times the ad price, truncated; a ratio of 0.8 and a price of 250 give 200.
        return (int) (PriceUtil.getRatio() * getAdPrice(tanxFeedAd));
    }

    private int getDiscountedPrice(ITanxFeedAd tanxFeedAd) {
        try {
            // The ad price times one minus the discount, truncated and clamped at 0; a price of
            // 200 with a discount of 0.1 gives 180, and any discount above 1 gives 0.
            int price = (int) (getAdPrice(tanxFeedAd) * (1 - PriceUtil.getDiscount(config.getDiscountRate())));
            return Math.max(price, 0);
        } catch (Exception exception) {
        }
        return 0;
    }

    private int getBillingPrice(ITanxFeedAd tanxFeedAd) {
        try {
            // Matches getSettlePrice except that mode 0 gives the fixed price instead of -1.
            if (config.getPriceMode() == 0) {
                return config.getFixedPrice();
            } else if (config.getPriceMode() == 1) {
                return getDiscountedPrice(tanxFeedAd);
            } else if (config.getPriceMode() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception exception) {
        }
        return 0;
    }

}
