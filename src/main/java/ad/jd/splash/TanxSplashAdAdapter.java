/*
 * Adapts a Tanx splash express ad to the AdAdapter contract. loadAd stores the config and
 * listener, builds a slot and asks a new Tanx loader for ads. The first ad returned is checked
 * against the configured filter price, then kept in splashAd and announced to the SplashAdCallback
 * with an expiry time. showAd attaches that ad's view to the caller's container and forwards its
 * click, close, show and error events to the callback while sending show and click reports. The
 * prices in these reports come from one set of helpers that combine the ad's bid with the config's
 * default price, discount and price type. Win and loss notifications pass a bidding result back
 * through the same loader, and destroy drops the listener, context, loader and config.
 */
package ad.jd.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.comm.ViewUtil;
import com.galtedor.adsdk.ext.MhExtSdk;

import preload.AdPreloader;

import java.util.ArrayList;
import java.util.List;

import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import app.permissions.PriceUtil;
import app.permissions.SdkChecker;
import util.SdkLog;

public class TanxSplashAdAdapter implements AdAdapter {
    private static final String TAG = "adsdk_TnxSPI";

    private Context context;
    private SplashAdCallback listener;
    /**
     * Holds the ad accepted in onLoaded. It stays null when the load fails, is rejected by the
     * filter price or has not finished yet. showAd and every price getter read it, and destroy
     * does not clear it.
     */
    private ITanxSplashExpressAd splashAd;

    private String slotId;
    private String appId;
    /**
     * Stays 0 until loadAd copies the source type from the config.
     */
    private int sourceType = 0;
    private String pageId;
    private String adSourceName;
    /**
     * FeePresenter creates a new value each time onLoaded receives at least one ad. Before that,
     * the request, cancel and ready reports send whatever this holds, which is null on a new
     * adapter.
     */
    private String sessionId;

    private String posName;
    /**
     * Created in loadAndShow and kept so that bid win and loss results go back through the loader
     * that produced the ad. After destroy sets it to null, reportBidWin and reportBidLose return
     * early.
     */
    private ITanxAdLoader adLoader;
    private AdConfig config;

    /**
     * Scales the bid-or-floor price by the configured win ratio and truncates toward zero, e.g. a
     * bid of 150 with a ratio of 0.9 gives 135. A missing ad makes getBidPriceOrFloor return 0, so
     * the result is 0 too.
     */
    private int calcWinPrice(ITanxSplashExpressAd splashAd) {
        double bidAmount = getBidPriceOrFloor(splashAd) * PriceUtil.getWinPriceRatio();
        return (int) bidAmount;
    }

    private int calcDiscountPrice(ITanxSplashExpressAd splashAd) {
        try {
            // The discount is subtracted from one and used as a multiplier: a bid of 200 with a
            // parsed discount of 0.2 gives 200 × 0.8 = 160.
            double bidAmount = getBidPriceOrFloor(splashAd) * (1.0F - PriceUtil.parseDiscount(config.getDiscount()));
            // Clamped at 0 so that a parsed discount above one cannot give a negative price. Any
            // exception, such as a null config after destroy, also gives 0.
            return Math.max((int) bidAmount, 0);
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Types 0 and 2 both settle at the config's fixed price and type 1 settles at the discounted
     * bid. Any other type, or a thrown exception, gives 0.
     */
    private int calcSettlePrice(ITanxSplashExpressAd splashAd) {
        try {
            if (config.getPriceType() == 0) {
                return config.getFixedPrice();
            } else if (config.getPriceType() == 1) {
                return calcDiscountPrice(splashAd);
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    private boolean isInvalidAd(ITanxSplashExpressAd splashAd) {
        boolean invalid = false;
        try {
            int priceType = config.getPriceType();
            int bidPrice = getBidPriceOrFloor(splashAd);
            // Only price type 1 can reject an ad. getBidPriceOrFloor already puts the default
            // price in place of bids under 1, so this fires when both the bid and the default
            // price are below 1, or when the price lookup returned 0.
            if (priceType == 1 && bidPrice < 1) {
                invalid = true;
            }
        } catch (Exception ignore) {
        }
        return invalid;
    }

    /**
     * A new AdInfo is built for each callback, so it carries the session id set by the latest
     * onLoaded.
     */
    private AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo();
        adInfo.adType = 4;
        adInfo.channel = 1;
        adInfo.sessionId = getSessionId();
        adInfo.adSourceName = adSourceName;
        adInfo.appId = appId;
        adInfo.pageId = pageId;
        return adInfo;
    }

    /**
     * The arguments are positional: ecpm, minimum, settle, raw bid and discounted price, in the
     * order every caller computes them as p1 to p5. Config fields are copied only while config is
     * non-null, so after destroy the report carries just these five values.
     */
    private PriceInfo buildReportData(int p1, int p2, int p3, int p4, int p5) {
        PriceInfo priceInfo = new PriceInfo();
        if (config != null) {
            priceInfo.filterPrice = config.getFilterPrice();
            priceInfo.defaultPrice = config.getDefaultPrice();
            priceInfo.fixedPrice = config.getFixedPrice();
            priceInfo.priceType = config.getPriceType();
            priceInfo.discount = config.getDiscount();
        }
        priceInfo.ecpm = p1;
        priceInfo.minPrice = p2;
        priceInfo.settlePrice = p3;
        priceInfo.bidPrice = p4;
        priceInfo.discountPrice = p5;
        return priceInfo;
    }

    /**
     * Installs the ad's event listener first and then adds the ad view to viewGroup. An exception
     * in either step is logged and becomes the same error callback that showAd uses.
     */
    private void showSplashAd(final ViewGroup viewGroup, final ITanxSplashExpressAd ad, boolean hidden) {
        try {
            AdLog.debug(TAG, "tanx showAd viewGroup");
            ad.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {

                @Override
                public void onAdClicked() {
                    AdLog.debug(TAG, "tanx onAdClicked");
                    try {
                        if (listener != null) {
                            listener.onADClicked(buildAdInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This has its own try block, so an exception from the host listener above
                    // does not stop the click report, and a failing report does not affect the
                    // listener.
                    try {
                        int p1 = getBidPriceOrFloor(ad);
                        int p2 = getMinPriceForMode(ad);
                        int p3 = calcSettlePrice(ad);
                        int p4 = getBidPrice2(ad);
                        int p5 = calcDiscountPrice(ad);
                        PriceInfo priceInfo = buildReportData(p1, p2, p3, p4, p5);
                        AdReporter.reportClick(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, priceInfo);
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void onAdClosed() {
                    AdLog.debug(TAG, "tanx onAdClosed");
                    try {
                        if (listener != null) {
                            listener.onClose();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFinish() {
                    AdLog.debug(TAG, "tanx onAdFinish");
                    try {
                        if (listener != null) {
                            listener.onClose();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdRender(ITanxSplashExpressAd renderedAd) {
                    AdLog.debug(TAG, "tanx onAdRender");

                }

                @Override
                public void onAdShake() {
                    AdLog.debug(TAG, "tanx onAdShake");

                    try {
                        if (listener != null) {
                            listener.onADClicked(buildAdInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShow() {
                    AdLog.debug(TAG, "tanx onAdShow");
                    // These prices come from the splashAd field, not from the ad passed to
                    // showSplashAd. showAd passes that same field, so on that path the two are the
                    // same ad.
                    int p1 = getBidPriceOrFloor(TanxSplashAdAdapter.this.splashAd);
                    int p2 = getMinPriceForMode(TanxSplashAdAdapter.this.splashAd);
                    int p3 = calcSettlePrice(TanxSplashAdAdapter.this.splashAd);
                    int p4 = getBidPrice2(TanxSplashAdAdapter.this.splashAd);
                    int p5 = calcDiscountPrice(TanxSplashAdAdapter.this.splashAd);
                    PriceInfo priceInfo = buildReportData(p1, p2, p3, p4, p5);
                    // The listener gets onADShown before the show report is sent and onADExposed
                    // after it.
                    if (listener != null) {
                        listener.onADShown(priceInfo, buildAdInfo());
                    }
                    AdReporter.reportShow(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, priceInfo);
                    try {
                        if (listener != null) {
                            listener.onADExposed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onShowError(TanxError error) {
                    AdLog.debug(TAG, "tanx onShowError error=" + error);
                    try {
                        if (listener != null) {
                            listener.onADError(100166);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AdLog.debug(TAG, "tanx adView =" + ad.getAdView());
            // The ad view is sized MATCH_PARENT in both directions, so it fills the container.
            viewGroup.addView(ad.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdLog.debug(TAG, "tanx viewGroup class=" + viewGroup.getClass().getName());
            AdLog.debug(TAG, "tanx viewGroup width=" + viewGroup.getWidth() + " height=" + viewGroup.getHeight());

            ViewUtil.logViewInfo(TAG, "tanx viewGroup ", viewGroup);
        } catch (Exception e) {
            SdkLog.error(TAG, "show imp ", e);
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    /**
     * Marks the ad's bidding info as won, sets its win price from calcWinPrice and submits the
     * single ad to the loader's biddingResult. It returns without doing anything when the ad, the
     * loader or the ad's bidding info is missing, and it swallows any throwable so a notification
     * cannot crash the caller.
     */
    private void reportBidWin(ITanxSplashExpressAd ad) {
        try {
            if ((ad == null) || (adLoader == null)) {
                return;
            }
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                return;
            }
            biddingInfo.setBidResult(true);
            int winPrice = calcWinPrice(ad);
            biddingInfo.setWinPrice(winPrice);
            ad.setBiddingResult(biddingInfo);
            List ads = new ArrayList<>();
            ads.add(ad);
            adLoader.biddingResult(ads, results -> logBidWinResult(results));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Mirrors reportBidWin except that the bid result is false. The win price is still computed
     * from this ad's own bid.
     */
    private void reportBidLose(ITanxSplashExpressAd ad, int reason) {
        try {
            if ((ad == null) || (adLoader == null)) {
                return;
            }
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                return;
            }
            biddingInfo.setBidResult(false);// 竞价失败
            int winPrice = calcWinPrice(ad);
            biddingInfo.setWinPrice(winPrice);
            ad.setBiddingResult(biddingInfo);
            List ads = new ArrayList<>();
            ads.add(ad);
            adLoader.biddingResult(ads, results -> logBidLoseResult(results));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Creates a new loader on each call and requests splash ads for the slot. Results arrive
     * asynchronously in onLoaded, onError or onTimeOut, and each of these ends in a listener
     * callback.
     */
    private void loadAndShow(TanxAdSlot adSlot) {

        try {
            SdkLog.debug(TAG, "loadAndShow");
            if (context == null) {
                SdkLog.debug(TAG, "Context is null=" + TanxSplashAdAdapter.this);
            }
            if (config == null) {
                SdkLog.debug(TAG, "sdk params is null =" + TanxSplashAdAdapter.this);
            }
            // The filter price and price type are read once here and captured by the load
            // callback, so config changes made after this point do not affect the filter decision.
            int filP = config.getFilterPrice();
            int type = config.getPriceType();
            SdkLog.debug(TAG, "iTanxAdLoader createAdLoader");
            adLoader = TanxSdk.getSDKManager().createAdLoader(context);

            if (adLoader == null) {
                SdkLog.debug(TAG, "iTanxAdLoader is null=" + TanxSplashAdAdapter.this);
            }
            adLoader.loadSplashAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
                @Override
                public void onError(TanxError errorInfo) {
                    if (errorInfo != null) {
                        SdkLog.debug(TAG, "tanx " + errorInfo.getMessage());
                    }
                    if (listener != null) {
                        listener.onADError(100167);
                    }
                }

                @Override
                public void onLoaded(List<ITanxSplashExpressAd> tads) {
                    try {
                        if (config == null) {
                            SdkLog.warn(TAG, "sdk params null");
                        }
                        if (tads != null && tads.size() > 0) {
                            // The new session id is made before any report below, so the load
                            // report and the later show, click and ready reports share it.
                            sessionId = FeePresenter.createSessionId();
                            SdkLog.debug(TAG, "tanx onLoaded size=" + tads.size());
                            // Only the first returned ad is used; any others in the list are
                            // ignored.
                            ITanxSplashExpressAd nativeExpressAd = tads.get(0);
                            int p1 = getBidPriceOrFloor(nativeExpressAd);
                            // For price type 1 this is the discounted price of nativeExpressAd.
                            int p2 = getMinPriceForMode(nativeExpressAd);
                            int p3 = calcSettlePrice(nativeExpressAd);
                            int p4 = getBidPrice2(nativeExpressAd);
                            int p5 = calcDiscountPrice(nativeExpressAd);
                            PriceInfo priceInfo = buildReportData(p1, p2, p3, p4, p5);
                            MhExtSdk.logi(TAG, "filP=" + filP);
                            MhExtSdk.logi(TAG, "tanx type=" + type + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            SplashAdCallback listenerTemp;
                            // a positive filter price means the ad has to beat it
                            if (filP > 0) {
                                // With a filter price set, the ad is first rejected if its price
                                // is invalid and then if its bid-or-floor price is under the
                                // filter. For example, with filP 100 a p1 of 80 fails, while 100
                                // or 120 passes because the comparison is strict.
                                if (isInvalidAd(nativeExpressAd)) {
                                    SdkLog.debug(TAG, "tanx invalid fail");
                                    AdReporter.reportLoadFail(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, 5, type, priceInfo);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    // A rejected ad is reported to the loader as a lost bid, and
                                    // splashAd keeps its previous value.
                                    reportBidLose(nativeExpressAd,0);
                                    return;
                                }
                                if (p1 < filP) {
                                    SdkLog.debug(TAG, "tanx  final price load bidding fail");
                                    AdReporter.reportLoadFail(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, 1, type, priceInfo);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    reportBidLose(nativeExpressAd,0);
                                    return;
                                } else {
                                    // The ad is stored before the success report and callback, so
                                    // a host reacting to onADLoaded can already call showAd or the
                                    // price getters.
                                    splashAd = nativeExpressAd;
                                    AdReporter.reportLoadSuccess(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, 2, type, priceInfo);
                                    listenerTemp = listener;
                                    if (listenerTemp == null) {
                                        return;
                                    }
                                    // loaded ad stays usable for 30 minutes
                                    listenerTemp.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                                }
                            } else {
                                // Without a positive filter price no price check is made, and the
                                // first ad is accepted whatever its bid.
                                AdReporter.reportLoadSuccess(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, 1, type, priceInfo);
                                splashAd = nativeExpressAd;
                                listenerTemp = listener;
                                if (listenerTemp == null) {
                                    return;
                                }
                                listenerTemp.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                            }
                        } else {
                            SdkLog.debug(TAG, "tanx onLoaded no date");
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the ads, including one thrown by host
                        // callbacks above, ends as a load-failure report without price info plus
                        // an error callback.
                        AdReporter.reportLoadFail(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, 6, type, null);
                        if (listener != null) {
                            listener.onADError(100168);
                        }
                    }

                }

                @Override
                public void onTimeOut() {
                    SdkLog.debug(TAG, "tanx onTimeOut");
                    if (listener != null) {
                        listener.onADError(100173);
                    }
                }
            }, 1000);
        } catch (Throwable e) {
            // Any throwable while preparing or starting the request ends here as an error
            // callback.
            SdkLog.error(TAG, "getTnx imp ", e);
            if (listener != null) {
                listener.onADError(100166);
            }

        }

    }

    /**
     * Only logs whether the loader returned a non-empty result list; nothing is retried.
     */
    private static void logBidLoseResult(List results) {
        try {
            boolean success = (results != null && results.size() > 0);
            String text = success ? "tanx  biddingResult success" : "tanx  biddingResult fail";
            SdkLog.debug(TAG, text);
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the raw bid truncated to int with no floor substitution. A bid of 0.7 gives 0 here,
     * while getBidPriceOrFloor would return the default price, and a null ad or missing bid info
     * also gives 0. The notification methods use this value to decide whether the ad took part in
     * bidding.
     */
    private int getBidPrice2(ITanxSplashExpressAd splashAd) {
        int price = 0;
        try {
            if (splashAd != null) {
                price = (int) splashAd.getBidInfo().getBidPrice();
            }
        } catch (Exception exception) {

        }
        return price;
    }

    /**
     * Logs the outcome of a win submission in the same way logBidLoseResult does.
     */
    private static void logBidWinResult(List results) {
        try {
            boolean success = (results != null && results.size() > 0);
            String text = success ? "tanx  biddingResult success" : "tanx  biddingResult fail";
            SdkLog.debug(TAG, text);
        } catch (Exception exception) {
        }
    }

    /**
     * Maps the price type to the reported minimum price. Type 0 gives -1 and type 2 gives the
     * fixed price. Type 1 gives the discounted price of the ad passed in. Any other type, or a
     * null config, gives 0.
     */
    private int getMinPriceForMode(ITanxSplashExpressAd splashAd) {
        int price = 0;
        try {
            if (config.getPriceType() == 0) {
                price = -1;
            } else if (config.getPriceType() == 1) {
                price = calcDiscountPrice(splashAd);
            } else if (config.getPriceType() == 2) {
                price = config.getFixedPrice();
            }
        } catch (Exception exception) {

        }
        return price;
    }

    /**
     * A bid that truncates below 1 is replaced by the config's default price, e.g. 0.7 becomes 0
     * and yields the default. A null ad or null bid info returns 0, and so does a null config when
     * the bid is low.
     */
    private int getBidPriceOrFloor(ITanxSplashExpressAd splashAd) {
        try {
            int tmp = (int) splashAd.getBidInfo().getBidPrice();
            return (tmp < 1 ? config.getDefaultPrice() : tmp);
        } catch (Exception throwable) {
        }
        return 0;
    }

    @Override
    public void loadAd(AdConfig sdkParams, SplashAdCallback listener) {
        context = sdkParams.getContext();
        this.listener = listener;

        this.config = sdkParams;
        if (!SdkChecker.isTanxAvailable()) {
            SdkLog.debug(TAG, "getAd, Tnx aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
            return;
        }
        SdkLog.debug(TAG, "getAd, Tnx ok");
        try {
            sourceType = this.config.getSourceType();
            pageId = this.config.getPageId();
            posName = this.config.getPosName();
            slotId = config.getSlotId();
            adSourceName = sdkParams.getAdSourceName();
            appId = sdkParams.getAppId();

            if (!(sdkParams.getContext() instanceof Activity)) {
                SdkLog.warn(TAG, "Tnx Context is not Activity");

                if (listener != null) {
                    listener.onADError(100164);
                }
            }

            AdPreloader.getInstance().preload(context, sdkParams);
            // The slot takes its ad count, slot id and video settings from the config. Caching and
            // playback are allowed on Wi-Fi, and autoplay is left on.
            TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                    .adCount(sdkParams.getAdCount())
                    .pid(config.getSlotId())
                    .setCacheUnderWifi(true)
                    .setPlayUnderWifi(true)
                    .setNotAutoPlay(false)
                    .setVideoParam(new VideoParam(sdkParams.getVideoSetting()))
                    .build();
            SdkLog.debug(TAG, "Tnx load ad=" + TanxSplashAdAdapter.this);
            loadAndShow(tanxAdSlot);
        } catch (Throwable th) {
            SdkLog.error(TAG, "Tnx init load ad ", th);
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }

    @Override
    public void sendBidFail() {

        try {
            int at = getBidPrice2(splashAd);
            if (at > 0) {
                SdkLog.debug(TAG, "tanx bidFail ");
                reportBidLose(splashAd, 1);
            } else {
                SdkLog.warn(TAG, "tanx bidFail not need");
            }
        } catch (Throwable th) {

        }
    }


    @Override
    public void destroy() {
        SdkLog.debug(TAG, "tanx destroy " + TanxSplashAdAdapter.this);
        adLoader = null;
        listener = null;
        context = null;
        if (config != null) {
            config.setListener(null);
        }
        config = null;
    }

    @Override
    public void reportRequest() {
        AdReporter.reportRequest(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId);
    }


    @Override
    public void reportCancel() {
        AdReporter.reportCancel(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId);
    }

    @Override
    public void reportReady() {
        try {
            if (splashAd != null) {
                int p1 = getBidPriceOrFloor(splashAd);
                int p2 = getMinPriceForMode(splashAd);
                int p3 = calcSettlePrice(splashAd);
                int p4 = getBidPrice2(splashAd);
                int p5 = calcDiscountPrice(splashAd);
                PriceInfo priceInfo = buildReportData(p1, p2, p3, p4, p5);
                AdReporter.reportReady(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId, priceInfo);
            } else {
                AdReporter.reportReadyWithoutAd(context, sourceType, pageId, 1, 4, adSourceName, appId, sessionId);
            }
        } catch (Exception exception) {
        }

    }


    @Override
    public void release() {
    }

    @Override
    public String getSlotId() {
        return slotId;
    }


    @Override
    public String getAppId() {
        return appId;
    }


    @Override
    public void sendLossNotification(int lastWinPrice, int lastWinEcpmLevel) {
        SdkLog.debug(TAG, "tanx sendLossNotification price=" + lastWinPrice + " reason=" + lastWinEcpmLevel);

        try {
            int at = getBidPrice2(splashAd);
            if (at > 0) {
                SdkLog.debug(TAG, "tanx sendLossNotification price=" + lastWinPrice + " reason=" + lastWinEcpmLevel);
                reportBidLose(splashAd, 1);
            } else {
                SdkLog.warn(TAG, "tanx sendLossNotification not need");
            }

        } catch (Throwable th) {

        }
    }

    @Override
    public void sendWinNotification(int secPrice) {
        try {
            int at = getBidPrice2(splashAd);
            if (at > 0) {
                SdkLog.debug(TAG, "tanx sendWinNotification price=" + secPrice);
                reportBidWin(splashAd);
            } else {
                SdkLog.warn(TAG, "tanx sendWinNotification not need");
            }
        } catch (Throwable th) {

        }
    }

    @Override
    public int getDiscountPrice() {

        return calcDiscountPrice(splashAd);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getAdSourceName() {
        return adSourceName;
    }


    @Override
    public int getEcpm() {
        return getBidPriceOrFloor(splashAd);
    }

    @Override
    public int getMinPrice() {
        return getMinPriceForMode(splashAd);
    }

    @Override
    public int getSettlePrice() {

        return calcSettlePrice(splashAd);
    }

    @Override
    public String getPosName() {
        return posName;
    }


    @Override
    public void showAd(ViewGroup viewGroup, View skipBtn) {
        try {

            if (splashAd == null) {
                AdLog.warn(TAG, "tanx showAd TanxSplashExpressAd is null");
                if (listener != null) {
                    listener.onADError(100166);
                }
                return;
            }
            if (viewGroup == null) {
                AdLog.warn(TAG, "tanx showAd container is null");
                if (listener != null) {
                    listener.onADError(100166);
                }
                return;
            }
            if (skipBtn != null) {
                try {
                    skipBtn.setVisibility(View.GONE);
                } catch (Exception exception) {
                }
            }
            showSplashAd(viewGroup, splashAd, false);
        } catch (Throwable ex) {
            if (listener != null) {
                listener.onADError(100166);
            }
            AdLog.error(TAG, "tanx Exception", ex);
        }

    }

}
