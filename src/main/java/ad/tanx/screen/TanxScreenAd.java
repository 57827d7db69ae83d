/*
 * Wraps one Tanx SDK table-screen ad behind the InterstitialAdapter contract. load requests a
 * single ad, prices it and may filter it against a configured cut-off price, then reports the
 * outcome through AdReporter and to the listener as numeric error codes or a receive event. The
 * first ad of a successful fill is kept in a field and reused by show, the price getters, the
 * status reports and the bid notifications. Prices come from the ad's bid price combined with
 * AdConfig settings chosen by its price type. load must run first because it stores the context,
 * config and identifiers that every later call reads; release drops them again.
 */
package ad.tanx.screen;

import android.app.Activity;
import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.ArrayList;
import java.util.List;

import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import app.permissions.SdkChecker;
import app.permissions.AdLog;
import app.permissions.PriceUtil;

public class TanxScreenAd implements InterstitialAdapter {
    /**
     * Taken from the config; load rejects any context that is not an Activity, which is what lets
     * show cast it.
     */
    private Context context;
    private InterstitialAdListener listener;
    private ITanxAdLoader loader;
    /**
     * First ad of the latest fill, set only in onAdLoaded; null before that and after release, in
     * which case show reports 100172 and the price getters fall back to their defaults.
     */
    private ITanxTableScreenExpressAd ad;
    private AdConfig config;
    private int sceneId = 0;
    private String posId;
    /**
     * Generated fresh on each non-empty fill; it stays null for any report made before a fill.
     */
    private String traceId;
    private String ruleId;
    private String sourceId;
    private String extra;
    private String slotPid;

    @Override
    public String getSlotId() {
        return slotPid;
    }

    @Override
    public void load(AdConfig adConfig, InterstitialAdListener adListener) {

        this.context = adConfig.getContext();
        this.listener = adListener;
        this.config = adConfig;
        // When the Tanx classes are unavailable, nothing is requested and the listener gets
        // 100162.
        if (SdkChecker.isTanxAvailable()) {
            try {
                sceneId = adConfig.getSceneId();
                posId = this.config.getPosId();
                extra = this.config.getExtra();
                slotPid = this.config.getSlotPid();
                ruleId = adConfig.getRuleId();
                sourceId = adConfig.getSourceId();
                // A non-Activity context fails with 100164 before the config is recorded or a
                // loader is created, since show later casts the context to Activity.
                if (!(context instanceof Activity)) {
                    if (listener != null) {
                        listener.onADError(100164);
                    }
                    return;
                }
                stats.ConfigRecorder.getInstance().record(context, adConfig);
                // Copied into a final local so the anonymous callbacks below can read it.
                final int finalPriceType = adConfig.getPriceType();
                // Kept in a field because notifyBidWin and notifyBidLose send results through it,
                // and both do nothing once it is null.
                loader = TanxSdk.getSDKManager().createAdLoader(context);
                // 2.创建广告位参数配置
                TanxAdSlot slot = new TanxAdSlot.Builder()
                        .pid(adConfig.getSlotPid())
                        .setCacheUnderWifi(true)
                        .setPlayUnderWifi(true)
                        .setNotAutoPlay(false)
                        .setVideoParam(new VideoParam(adConfig.getVideoSetting()))
                        .build();
                // 3.调用广告加载接口
                loader.loadTableScreenAd(slot, new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
                    // Fill callback; only the first ad is used. With a positive filter price, the
                    // ad fails with reason 5 when isInvalidAd holds, or with reason 1 when its bid
                    // price is below the filter price; both send 100176 to the listener and a bid
                    // loss to the SDK. Otherwise the ad is reported as loaded, with reason 2 after
                    // passing the filter or 1 with no filter, and handed to onAdLoaded. A null or
                    // empty list gives 100172, and any exception gives 100168 with reason 6.
                    @Override
                    public void b(List<ITanxTableScreenExpressAd> tableScreenAdList) {
                        try {
                            if (tableScreenAdList != null && tableScreenAdList.size() > 0) {
                                traceId = FeePresenter.newRequestId();
                                ITanxTableScreenExpressAd curAd = tableScreenAdList.get(0);
                                // For example, with filter price 50, a reported bid of 0 and an
                                // upstream fixed price of 60 give bidPrice 60, which passes the
                                // filter check below.
                                int bidPrice = getBidPriceOrDefault(curAd);
                                int floorPrice = resolveFloorPrice(curAd);
                                int mediaPrice = resolveMediaPrice(curAd);
                                int bidPriceOri = getRawBidPrice(curAd);
                                int calcPrice = calcDiscountedPrice(curAd);
                                PriceInfo reportInfo = buildReportInfo(bidPrice, floorPrice, mediaPrice, bidPriceOri, calcPrice);
                                MhExtSdk.logi("galtedor_interstitial", "tanx type=" + config.getPriceType()+" p1="+bidPrice + " p2=" + floorPrice +" p3=" + mediaPrice
                                        + " 截断价=" + config.getFilterPrice()+ " 利润率=" + config.getProfitRate()
                                        +" 上游广告位配置固定价=" + config.getUpstreamFixedPrice()
                                        +"  媒体广告位ecpm固定值=" + config.getMediaFixedEcpm()
                                );
                                MhExtSdk.logi("galtedor_interstitial", "filP=" + adConfig.getFilterPrice());
                                // A filter price of 0 or below skips both checks, so the ad is
                                // reported as loaded straight away.
                                if (config.getFilterPrice() > 0) {
                                    if (isInvalidAd(curAd)) {
                                        AdLog.debug("galtedor_interstitial", "tanx invalid fail");
                                        AdReporter.reportLoadFail(context, sceneId, posId,  3, 4, ruleId, sourceId, traceId, 5, finalPriceType, reportInfo);
                                        if (listener != null) {
                                            listener.onADError(100176);
                                        }
                                        notifyBidLose(curAd, 0);
                                        return;
                                    }
                                    if (bidPrice < config.getFilterPrice()) {
                                        AdLog.debug("galtedor_interstitial", "tanx  final price load bidding fail");
                                        AdReporter.reportLoadFail(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId, 1, finalPriceType, reportInfo);
                                        if (listener != null) {
                                            listener.onADError(100176);
                                        }
                                        notifyBidLose(curAd, 0);
                                        return;
                                    }
                                    List<ITanxTableScreenExpressAd> tempSourceAdList = new ArrayList<>();
                                    tempSourceAdList.add(curAd);
                                    AdLog.debug("galtedor_interstitial", "tanx  final price bidding success");
                                    AdReporter.reportLoadSuccess(context, sceneId, posId,  3, 4, ruleId, sourceId, traceId, 2, finalPriceType, reportInfo);
                                } else {
                                    AdLog.debug("galtedor_interstitial", "tanx success  no need bid");
                                    AdReporter.reportLoadSuccess(context, sceneId, posId,  3, 4, ruleId, sourceId, traceId, 1, finalPriceType, reportInfo);
                                }
                                // Both branches end here, so an ad that passed the filter and one
                                // that was never filtered are delivered the same way.
                                onAdLoaded(tableScreenAdList);
                            } else {//无填充
                                AdLog.debug("galtedor_interstitial", "tanx no ad");
                                if (listener != null) {
                                    listener.onADError(100172);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AdLog.error("galtedor_interstitial", "tanx Exception", ex);
                            // No price info is sent on this path, because reportInfo belongs to
                            // the try block.
                            AdReporter.reportLoadFail(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId, 6, finalPriceType, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }

                    }

                    // Load error callback: SDK code 1 maps to 100172, and any other code or a null
                    // error maps to 100168; exceptions thrown while notifying are swallowed.
                    @Override
                    public void a(TanxError tanxError) {
                        try {
                            if (tanxError != null && tanxError.getCode() == 1) {
                                if (listener != null) {
                                    listener.onADError(100172);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onADError(100168);
                                }
                            }
                            if (tanxError != null) {
                                AdLog.debug("galtedor_interstitial", "tanx error =" + tanxError.getMessage() + "  code=" + tanxError.getCode());
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Timeout callback, passed to the listener as 100173.
                    @Override
                    public void c() {
                        try {
                            AdLog.debug("galtedor_interstitial", "tanx onTimeOut");
                            if (listener != null) {
                                listener.onADError(100173);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            } catch (Throwable t) {
                // Any Throwable raised while setting up or issuing the request ends in 100163.
                t.printStackTrace();
                if (listener != null) {
                    listener.onADError(100163);
                }
            }
        } else {
            AdLog.debug("galtedor_interstitial", "getAd, tnx aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    /**
     * True only for price type 1 when the bid price is below 1 after the upstream fixed price has
     * been substituted, so both the reported bid and the fixed price must be under 1. Any other
     * price type, or an exception, gives false.
     */
    private boolean isInvalidAd(ITanxAd curAd) {
        try {
            if (config.getPriceType() == 1) {
                int bp = getBidPriceOrDefault(curAd);
                if (bp < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Collects the five computed prices, plus the config's filter, fixed-price and profit settings
     * when config is set, into one PriceInfo for reports; without a config those fields keep their
     * defaults.
     */
    private PriceInfo buildReportInfo(int bidPrice, int floorPrice, int mediaPrice, int bidPriceOri, int calcPrice) {
        PriceInfo reportInfo = new PriceInfo();
        if (config != null) {
            reportInfo.filterPrice = config.getFilterPrice();
            reportInfo.upstreamFixedPrice = config.getUpstreamFixedPrice();
            reportInfo.mediaFixedEcpm = config.getMediaFixedEcpm();
            reportInfo.priceType = config.getPriceType();
            reportInfo.profitRate = config.getProfitRate();
        }
        reportInfo.bidPrice = bidPrice;
        reportInfo.floorPrice = floorPrice;
        reportInfo.mediaPrice = mediaPrice;
        reportInfo.bidPriceOri = bidPriceOri;
        reportInfo.calcPrice = calcPrice;
        return reportInfo;
    }

    /**
     * Floor price by price type: 0 gives -1, 1 gives the discounted bid price, 2 gives the media
     * fixed eCPM. Any other type, or an exception such as a still-null config, gives 0.
     */
    private int resolveFloorPrice(ITanxAd curAd) {
        try {
            if (config.getPriceType() == 0) {
                return -1;
            } else if (config.getPriceType() == 1) {
                return calcDiscountedPrice(curAd);
            } else if (config.getPriceType() == 2) {
                return config.getMediaFixedEcpm();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Media price by price type: 0 and 2 both give the media fixed eCPM and 1 gives the discounted
     * bid price. Any other type, or an exception, gives 0.
     */
    private int resolveMediaPrice(ITanxAd curAd) {
        try {
            if (config.getPriceType() == 0) {
                return config.getMediaFixedEcpm();
            } else if (config.getPriceType() == 1) {
                return calcDiscountedPrice(curAd);
            } else if (config.getPriceType() == 2) {
                return config.getMediaFixedEcpm();
            }
        } catch (Exception e) {
        }
        return 0;

    }

    /**
     * The bid price exactly as the ad reports it, cast to int, with no upstream fallback; 0 for a
     * null ad or when reading it throws. The bid notifications use it to tell a real bid (above 0)
     * from none.
     */
    private int getRawBidPrice(ITanxAd curAd) {
        if (curAd != null) {
            try {
                return (int) curAd.getBidInfo().getBidPrice();
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * The ad's bid price cast to int, replaced by the configured upstream fixed price when below
     * 1. A null ad or missing bid info throws here and yields 0, so the fallback is not applied in
     * that case. Example: a reported bid of 0 with upstream fixed price 60 gives 60, and a
     * reported bid of 80 gives 80.
     */
    private int getBidPriceOrDefault(ITanxAd curAd) {
        try {
            int bp = (int) curAd.getBidInfo().getBidPrice();
            if (bp < 1) {
                bp = config.getUpstreamFixedPrice();
            }
            return bp;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The bid price less the profit share: if parseProfitRate yields 0.2, a bid price of 100 gives
     * 100 × 0.8 = 80. A rate above 1 would make the result negative, so it is clamped to 0;
     * exceptions also give 0.
     */
    private int calcDiscountedPrice(ITanxAd ad) {
        try {
            int bp = getBidPriceOrDefault(ad);
            int sp = (int) (bp * (1 - PriceUtil.parseProfitRate(config.getProfitRate())));
            if (sp < 0) {
                sp = 0;
            }
            return sp;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Keeps the first ad for show and the getters, then signals onADReceive; an empty list gives
     * 100172 instead. Exceptions are swallowed, so the listener then hears nothing.
     */
    private void onAdLoaded(List<ITanxTableScreenExpressAd> tableScreenAdList) {
        try {
            if (tableScreenAdList == null || tableScreenAdList.size() == 0) {
                if (listener != null) {
                    listener.onADError(100172);
                }
                return;
            }
            ad = tableScreenAdList.get(0);
            if (listener != null) {
                listener.onADReceive();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public String getBidToken() {
        return sourceId;
    }

    /**
     * Computed on demand from the stored ad, so before a fill the null ad makes it 0.
     */
    @Override
    public int getDiscountPrice() {
        return calcDiscountedPrice(ad);
    }

    @Override
    public String getSourceId() {
        return ruleId;
    }

    /**
     * Uses the upstream fixed price when the ad's own bid is below 1, so this can be nonzero for
     * an ad that carried no bid.
     */
    @Override
    public int getEcpmValue() {
        return getBidPriceOrDefault(ad);
    }

    @Override
    public String getRequestId() {
        return traceId;
    }

    @Override
    public String getSourceTag() {
        return extra;
    }

    @Override
    public int getFallbackValue() {
        return resolveMediaPrice(ad);
    }

    @Override
    public void reportFilled() {
        AdReporter.reportFilled(context, sceneId, posId,  3, 4, ruleId, sourceId, traceId);
    }

    /**
     * With price type 0 this is -1 whether or not an ad is loaded.
     */
    @Override
    public int getFloorPrice() {
        return resolveFloorPrice(ad);
    }

    /**
     * Needs a prior successful load, since the context is cast to Activity and load only keeps
     * going for an Activity. The listener for click, exposure, close and show-error events is
     * attached after showAd is called. Any Throwable here gives 100166.
     */
    @Override
    public void show() {

        if (ad == null) {
            if (listener != null) {
                listener.onADError(100172);
            }
            return;
        }
        try {
            ad.showAd((Activity) context, new TableScreenParam());
            // 3.设置广告展示回调监听
            ad.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
                // Click: the listener is notified first, then the click is reported with freshly
                // computed prices. Each step has its own catch, so a failure in one does not skip
                // the other.
                @Override
                public void a(TanxAdView tanxAdView, ITanxAd ad) {
                    try {
                        if (listener != null) {
                            listener.onClick(buildAdInfo());
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int bidPrice = getBidPriceOrDefault(ad);
                        int floorPrice = resolveFloorPrice(ad);
                        int mediaPrice = resolveMediaPrice(ad);
                        int bidPriceOri = getRawBidPrice(ad);
                        int calcPrice = calcDiscountedPrice(ad);
                        PriceInfo reportInfo = buildReportInfo(bidPrice, floorPrice, mediaPrice, bidPriceOri, calcPrice);
                        AdReporter.reportClick(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId, reportInfo);
                    } catch (Exception e) {

                    }
                }

                // Exposure: unlike the click and status paths, the floor price here is always the
                // discounted bid price, whatever the price type. The listener receives the price
                // info before the exposure report is sent, and an exception from the listener is
                // not caught here.
                @Override
                public void d(ITanxAd ad) {
                    int bidPrice = getBidPriceOrDefault(ad);
                    int floorPrice = calcDiscountedPrice(ad);
                    int mediaPrice = resolveMediaPrice(ad);
                    int bidPriceOri = getRawBidPrice(ad);
                    int calcPrice = calcDiscountedPrice(ad);
                    PriceInfo reportInfo = buildReportInfo(bidPrice, floorPrice, mediaPrice, bidPriceOri, calcPrice);
                    if (listener != null) {
                        listener.onExposure(reportInfo, buildAdInfo());
                    }
                    try {
                        AdReporter.reportExposure(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId, reportInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Close callback, passed straight to the listener.
                @Override
                public void b() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void c() {
                }

                // Show error: the listener gets 102006, and the SDK message and code are only
                // logged.
                @Override
                public void e(TanxError tanxError) {
                    try {
                        if (listener != null) {
                            listener.onADError(102006);
                        }
                        if (tanxError != null) {
                            AdLog.debug("galtedor_interstitial", "tanx show error =" + tanxError.getMessage() + "  code=" + tanxError.getCode());
                        }
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Throwable t) {
            t.printStackTrace();
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    /**
     * Identity attached to click and exposure events; the two type numbers are fixed for this
     * adapter, and the request id is the one from the latest fill.
     */
    private AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo();
        adInfo.adType = 4;
        adInfo.platformType = 3;
        adInfo.requestId = getRequestId();
        adInfo.ruleId = ruleId;
        adInfo.sourceId = sourceId;
        adInfo.posId = posId;
        return adInfo;
    }

    @Override
    public void reportPlay() {
        AdReporter.reportPlay(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId);
    }


    /**
     * Reports the current prices when an ad is held, and a no-ad status otherwise; failures are
     * swallowed.
     */
    @Override
    public void reportAdStatus() {
        try {
            if (ad != null) {
                int bidPrice = getBidPriceOrDefault(ad);
                int floorPrice = resolveFloorPrice(ad);
                int mediaPrice = resolveMediaPrice(ad);
                int bidPriceOri = getRawBidPrice(ad);
                int calcPrice = calcDiscountedPrice(ad);
                PriceInfo reportInfo = buildReportInfo(bidPrice, floorPrice, mediaPrice, bidPriceOri, calcPrice);
                AdReporter.reportAdStatus(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId, reportInfo);
            } else {
                AdReporter.reportNoAdStatus(context, sceneId, posId,  3, 4,  ruleId, sourceId, traceId);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A loss is sent to the SDK only when the ad carried a real bid above 0; ads priced only by
     * the upstream fallback are skipped.
     */
    @Override
    public void notifyBidFail() {
        try {
            int price = getRawBidPrice(ad);
            if (price > 0) {
                AdLog.debug("galtedor_interstitial", "tanx bidFail ");
                notifyBidLose(ad, 1);
            } else {
                AdLog.info("galtedor_interstitial", "tanx bidFail not need");
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Follows the same rule as notifyBidFail; the first argument is only logged.
     */
    @Override
    public void sendLossNotification(int i, int i1) {
        try {
            int price = getRawBidPrice(ad);
            if (price > 0) {
                AdLog.debug("galtedor_interstitial", "tanx sendLossNotification price=" + i);
                notifyBidLose(ad, 1);
            } else {
                AdLog.info("galtedor_interstitial", "tanx sendLossNotification not need");
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Sends a win to the SDK only for an ad whose own bid is above 0.
     */
    @Override
    public void sendWinNotification(int i) {
        AdLog.debug("galtedor_interstitial", "tanx sendWinNotification price=" + i);
        try {
            int price = getRawBidPrice(ad);
            if (price > 0) {
                AdLog.debug("galtedor_interstitial", "tanx sendWinNotification price=" + i);
                notifyBidWin(ad);
            } else {
                AdLog.info("galtedor_interstitial", "tanx sendWinNotification not need");
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Marks the ad's bidding info as won, sets the computed win price and hands the ad back
     * through the loader. It does nothing after release has cleared the loader, or when the ad has
     * no bidding info.
     */
    private void notifyBidWin(final ITanxTableScreenExpressAd splashAd) {
        try {
            if (splashAd != null && loader != null) {
                TanxBiddingInfo tanxBiddingInfo = splashAd.getBiddingInfo();
                if (tanxBiddingInfo != null) {
                    tanxBiddingInfo.setBidResult(true);
                    tanxBiddingInfo.setWinPrice(calcWinPrice(splashAd));
                    splashAd.setBiddingResult(tanxBiddingInfo);
                    List<ITanxAd> resultList = new ArrayList<>();
                    resultList.add(splashAd);
                    loader.biddingResult(resultList, ads -> logWinResult(ads));
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The bid price, with the upstream fallback, scaled by PriceUtil's win ratio and truncated:
     * with a ratio of 0.9, 100 gives 90.
     */
    private int calcWinPrice(ITanxTableScreenExpressAd curAd) {
        int curPrice = getBidPriceOrDefault(curAd);
        int resultPrice = (int) (curPrice * PriceUtil.getWinPriceRatio());
        return resultPrice;
    }

    private static void logWinResult(List ads) {
        try {
            if (ads != null && ads.size() > 0) {
                AdLog.debug("galtedor_interstitial", "tanx  biddingResult success");
            } else {
                AdLog.debug("galtedor_interstitial", "tanx  biddingResult fail");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like notifyBidWin but marks the bid as lost; the win price is still filled in with
     * calcWinPrice.
     */
    private void notifyBidLose(final ITanxTableScreenExpressAd splashAd, int adnReason) {
        try {
            if (splashAd != null && loader != null) {
                TanxBiddingInfo tanxBiddingInfo = splashAd.getBiddingInfo();
                if (tanxBiddingInfo != null) {
                    tanxBiddingInfo.setBidResult(false);
                    tanxBiddingInfo.setWinPrice(calcWinPrice(splashAd));
                    splashAd.setBiddingResult(tanxBiddingInfo);
                    List<ITanxAd> resultList = new ArrayList<>();
                    resultList.add(splashAd);
                    loader.biddingResult(resultList, ads -> logLossResult(ads));
                }
            }
        } catch (Throwable t) {

        }
    }

    private static void logLossResult(List ads) {
        try {
            if (ads != null && ads.size() > 0) {
                AdLog.debug("galtedor_interstitial", "tanx  biddingResult success");
            } else {
                AdLog.debug("galtedor_interstitial", "tanx  biddingResult fail");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Detaches the show listener and drops the ad, loader and context, after which show reports
     * 100172 and the bid notifications do nothing. The listener is cleared outside the try, so it
     * is dropped even if detaching fails.
     */
    @Override
    public void release() {
        try {
            if (ad != null) {
                ad.setOnTableScreenAdListener(null);
            }
            ad = null;
            loader = null;
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener = null;
    }
}
