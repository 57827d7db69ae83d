/*
 * Adapts the CSJ splash ad SDK to the AdAdapter interface. loadAd stores the config and listener,
 * initialises the SDK and requests one preloaded splash ad. The load callback compares the
 * configured price with the floor price and either keeps the ad or reports a failure. Show, click
 * and close events arrive only after the render callback attaches the interaction listener. Every
 * report and callback reads the adapter's shared fields at the time it runs, so a later destroy
 * changes what those callbacks see.
 */
package ad.jd.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;
import csj.CsjSdkManager;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

/**
 * Holds the state of one load-and-show cycle; loadAd fills most fields and must run before showAd
 * or any report method.
 */
public class CsjSplashAdapter implements AdAdapter {
    private Context context;
    private SplashAdCallback listener;
    /**
     * Set only in loadAd; getToken returns null before that.
     */
    private String token;
    private String reqId;
    private String codeId;
    private String slotId;
    /**
     * Created fresh on each successful load callback, so reports made before it are sent with a
     * null trace id.
     */
    private String traceId;
    private String adUnit;
    private int sourceType = 0;
    private AdConfig adConfig;
    /**
     * Set only when a load passes the price checks; showAd refuses to show while it is null.
     */
    private CSJSplashAd splashAd;

    /**
     * Returns 0 when no config is present, which also makes the discounted and bid prices 0.
     */
    private int getPrice() {
        if (adConfig != null) {
            return adConfig.getPrice();
        }
        return 0;
    }

    /**
     * Computes price × (1 − ratio), truncated to an int and clamped at 0. For example, a price of
     * 1000 and a ratio of 0.2 give 800. A null config or any exception from the ratio conversion
     * yields 0.
     */
    public int getDiscountedPrice() {
        int disP = 0;
        try {
            disP = Math.max((int)(getPrice() * (1.0F - PriceUtil.toRatio(adConfig.getDownPercent()))), 0);
        } catch (Exception e) {
        }
        return disP;
    }

    /**
     * The platform value 5 and type value 1 match the constants passed to every AdReporter call,
     * so callback data and reports describe the same source.
     */
    private AdInfo buildCallbackInfo() {
        AdInfo model = new AdInfo();
        model.platform = 5;
        model.adnType = 1;
        model.traceId = getTraceId();
        model.slotId = slotId;
        model.adUnit = adUnit;
        model.reqId = reqId;
        return model;
    }

    /**
     * Flags only bid type 1 with a price below 1. Any other bid type, or a null config that throws
     * inside the try, returns false.
     */
    private boolean isPriceInvalid() {
        try {
            if (adConfig.getBidType() == 1) {
                if (getPrice() < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Callers pass (price, loss price, eCPM, fallback 0, discounted price). So winDownPrice
     * receives the loss price, bidPrice is always 0, and bidDownPrice receives the discounted
     * price. Config-derived fields stay at their defaults when no config is present.
     */
    private PriceInfo buildReport(int platformPrice, int winPrice, int ecpm, int bidPrice,
            int bidPower) {
        PriceInfo report = new PriceInfo();
        if (adConfig != null) {
            report.floorPrice = adConfig.getFloorPrice();
            report.basePrice = adConfig.getPrice();
            report.winPrice = adConfig.getWinPrice();
            report.bidLossType = adConfig.getBidType();
            report.defaultDownPercent = adConfig.getDownPercent();
        }
        report.platformPrice = platformPrice;
        report.winDownPrice = winPrice;
        report.ecpmPrice = ecpm;
        report.bidPrice = bidPrice;
        report.bidDownPrice = bidPower;
        return report;
    }

    private void setSplashAd(CSJSplashAd ad) {
        try {
            splashAd = ad;
        } catch (Throwable e) {
            e.printStackTrace();
            AdLog.error("adsdk_SPI", "csj error", e);
        }
    }

    @Override
    public void loadAd(AdConfig adConfig, final SplashAdCallback splashAdCallback) {
        // Stored before the SDK check so that the early error paths below can still reach the
        // listener.
        this.context = adConfig.getContext();
        this.listener = splashAdCallback;
        this.adConfig = adConfig;

        if (SdkChecker.hasCsjSdk()) {
            AdLog.debug("adsdk_SPI", "getAd, csj aar ok");

            try {
                this.sourceType = adConfig.getSourceType();
                this.reqId = this.adConfig.getReqId();
                this.token = this.adConfig.getToken();
                this.codeId = this.adConfig.getCodeId();
                this.slotId = adConfig.getSlotId();
                this.adUnit = adConfig.getAdUnit();
                final CsjSplashAdapter self = this;
                // The SDK is initialised with the application context, while the ad native
                // instance below uses the caller's context.
                Context ctx = context.getApplicationContext();
                AdLog.debug("adsdk_SPI", "csj isSdkReady=" + CsjSdkManager.getInstance().isSdkReady());
                // Initialisation must happen before getAdManager, which supplies the object that
                // issues the request.
                CsjSdkManager.getInstance().init(ctx, adConfig);
                TTAdNative mAdNative = CsjSdkManager.getInstance().getAdManager().createAdNative(context);
                // Requests a preloaded ad from the configured code id with a 1080×1920 accepted
                // image size.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adConfig.getCodeId())
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                // Handles show, click and close events. It is attached to the stored ad only in
                // onSplashRenderSuccess, so an ad rejected on price never raises these events.
                final CSJSplashAd.SplashAdListener csjSplashAdListener = new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        AdLog.debug("adsdk_SPI", "csj onAdShow");
                        try {
                            // The same five-price snapshot is built for show, click, load and bid
                            // reports, so all of them carry consistent price fields.
                            int p1 = self.getPrice();
                            int p2 = self.getLossPrice();
                            int p3 = self.getEcpm();
                            int p4 = self.getFallbackPrice();
                            int p5 = self.getDiscountedPrice();
                            PriceInfo priceInfo = self.buildReport(p1, p2, p3, p4, p5);
                            // The show is reported before the listener is told, so the report is
                            // still sent even if the listener is null.
                            AdReporter.reportShow(context, self.sourceType, self.reqId, 1,
                                    5, self.slotId, self.adUnit, self.traceId, priceInfo);
                            if (self.listener != null) {
                                self.listener.onADShown(priceInfo, self.buildCallbackInfo());
                            }
                            if (self.listener != null) {
                                self.listener.onADExposed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        AdLog.debug("adsdk_SPI", "csj  onAdClicked");
                        // The listener call and the click report sit in separate try blocks, so an
                        // exception in the listener does not stop the report.
                        try {
                            if (self.listener != null) {
                                self.listener.onADClicked(self.buildCallbackInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            int p1 = self.getPrice();
                            int p2 = self.getLossPrice();
                            int p3 = self.getEcpm();
                            int p4 = self.getFallbackPrice();
                            int p5 = self.getDiscountedPrice();
                            PriceInfo priceInfo = self.buildReport(p1, p2, p3, p4, p5);
                            AdReporter.reportClick(context, self.sourceType, self.reqId, 1,
                                    5, self.slotId, self.adUnit, self.traceId,
                                    priceInfo);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        AdLog.debug("adsdk_SPI", "csj  onADDismissed");
                        if (self.listener != null) {
                            self.listener.onClose();
                        }
                    }
                };
                // The floor price and bid type are captured when the request starts. The prices
                // computed in the callback read the config as it is when the callback runs.
                final int filPrice = adConfig.getFloorPrice();
                final int adType = adConfig.getBidType();
                // The final argument, 2000, is the timeout passed to the SDK for this load.
                mAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                        AdLog.debug("adsdk_SPI", "csj  onSplashLoadSuccess");
                        try {
                            // A null ad is only logged; the listener gets no callback, so the
                            // caller receives neither a load nor an error notification.
                            if (csjSplashAd == null) {
                                AdLog.debug("adsdk_SPI", "csj onSplashAdLoad, ad == null");
                                return;
                            }

                            self.traceId = FeePresenter.createTraceId();
                            int p1 = self.getPrice();
                            int p2 = self.getLossPrice();
                            int p3 = self.getEcpm();
                            int p4 = self.getFallbackPrice();
                            int p5 = self.getDiscountedPrice();
                            PriceInfo priceInfo = self.buildReport(p1, p2, p3, p4, p5);

                            MhExtSdk.logi("adsdk_SPI", "filP=" + filPrice);
                            MhExtSdk.logi("adsdk_SPI", "csj type=" + adType + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            // A floor above 0 turns on bidding checks. For example, with a floor
                            // of 500, a price of 600 keeps the ad and a price of 400 rejects it. A
                            // floor of 0 or less skips these checks and accepts the ad.
                            if (filPrice > 0) {
                                // This check runs before the floor comparison, so bid type 1 with
                                // a price below 1 fails with reason 5 even when the price
                                // comparison would otherwise decide.
                                if (self.isPriceInvalid()) {
                                    AdLog.debug("adsdk_SPI", "csj invalid fail");

                                    AdReporter.reportLoadFail(context, sourceType, self.reqId,
                                            1,
                                            5, self.slotId, self.adUnit,
                                            self.traceId, 5,
                                            adType, priceInfo);
                                    if (self.listener != null) {
                                        // Both the invalid-price path and the below-floor path
                                        // send error 100176.
                                        self.listener.onADError(100170 + 6);
                                    }
                                    return;
                                }

                                if (p1 >= filPrice) {
                                    AdLog.debug("adsdk_SPI", "csj  final price bidding success");
                                    // The ad is stored only on this path and the no-floor path
                                    // below. A rejected ad is never stored, so a later showAd call
                                    // fails.
                                    self.setSplashAd(csjSplashAd);

                                    AdReporter.reportLoadSuccess(context, sourceType, self.reqId,
                                            1,
                                            5, self.slotId, self.adUnit,
                                            self.traceId,
                                            2,
                                            adType, priceInfo);
                                    if (self.listener != null) {
                                        // The value passed is a deadline on the elapsedRealtime
                                        // clock, 1,800,000 ms (30 minutes) after load.
                                        self.listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                                    }
                                } else {
                                    AdLog.debug("adsdk_SPI", "csj bid fail");
                                    AdReporter.reportLoadFail(context, sourceType, self.reqId,
                                            1,
                                            5, self.slotId, self.adUnit,
                                            self.traceId, 1,
                                            adType, priceInfo);
                                    if (self.listener != null) {
                                        self.listener.onADError(100170 + 6);
                                    }
                                }
                                // Prevents the no-floor path below from also running once a floor
                                // decision has been made.
                                return;
                            }

                            AdLog.debug("adsdk_SPI", "csj no final price load success");
                            // Reported with status 1, where the floor-passed path above reports 2.
                            self.setSplashAd(csjSplashAd);
                            AdReporter.reportLoadSuccess(context, sourceType, self.reqId,
                                    1,
                                    5, self.slotId, self.adUnit,
                                    self.traceId,
                                    1,
                                    adType, priceInfo);

                            if (self.listener != null) {
                                self.listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                            }
                        } catch (Exception e) {
                            AdLog.error("adsdk_SPI", "csj load Exception", e);
                            AdReporter.reportLoadFail(context, sourceType, self.reqId, 1,
                                    5, self.slotId, self.adUnit, self.traceId, 6,
                                    adType, null);
                            if (self.listener != null) {
                                self.listener.onADError(100168);
                            }
                        }
                    }

                    @Override
                    public void onSplashRenderSuccess(final CSJSplashAd csjSplashAd) {
                        AdLog.debug("adsdk_SPI", "csj  onSplashRenderSuccess");
                        try {
                            // Relies on onSplashLoadSuccess having stored the ad first. If the
                            // load was rejected, the field is null and no interaction listener is
                            // attached.
                            if (self.splashAd != null) {
                                self.splashAd.setSplashAdListener(csjSplashAdListener);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        AdLog.debug("adsdk_SPI", "csj  onSplashLoadFail");
                        try {
                            if (self.listener != null) {
                                self.listener.onADError(100167);
                            }
                            if (csjAdError != null) {
                                AdLog.debug("adsdk_SPI",
                                        "csj onError, code: " + csjAdError.getCode() + "  msg="
                                                + csjAdError.getMsg());
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        AdLog.debug("adsdk_SPI", "csj  onSplashRenderFail");
                    }

                }, 2000);
            } catch (Throwable e) {
                AdLog.error("adsdk_SPI", "csj init load ad ", e);
                if (this.listener != null) {
                    this.listener.onADError(100167);
                }
            }

        } else {
            AdLog.debug("adsdk_SPI", "getAd, csj aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
        }
    }

    @Override
    public void showAd(ViewGroup viewGroup, View costumLayout) {
        MhExtSdk.logi("adsdk_SPI", "showAd ");
        if (splashAd == null) {
            if (listener != null) {
                listener.onADError(100166);
            }
            return;
        }

        if (viewGroup == null) {
            if (listener != null) {
                listener.onADError(100166);
            }
            return;
        }

        try {
            // The custom view is hidden before the splash is shown. A failure to hide it is
            // ignored and does not stop the ad from showing.
            if (costumLayout != null) {
                try {
                    costumLayout.setVisibility(View.GONE); // 隐藏自定义view
                } catch (Exception e) {

                }

            }
            // Clears the container so that the splash view is its only child.
            viewGroup.removeAllViews();
            splashAd.showSplashView(viewGroup);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    @Override
    public void destroy() {
        AdLog.debug("adsdk_SPI", "csj destroy");
        this.listener = null;
        this.context = null;

        if (this.adConfig != null) {
            this.adConfig.setListener(null);
        }
        this.adConfig = null;
    }

    @Override
    public void onPreload() {
        
    }

    @Override
    public void sendWinNotification(int secondPrice) {

        AdLog.debug("adsdk_SPI", "csj sendWinNotification price=" + secondPrice);
    }

    @Override
    public void sendLossNotification(int winPrice, int reason) {

        AdLog.debug("adsdk_SPI", "csj sendWinNotification price=" + winPrice + " reason=" + reason);
    }

    @Override
    public void onBidFail() {
        AdLog.debug("adsdk_SPI", "csj bidFail");
    }

    @Override
    public int getPrice2() {
        return getDiscountedPrice();
    }

    @Override
    public int getBidPrice() {
        return getPrice();
    }

    @Override
    public int getEcpm() {
        try {
            if (adConfig.getBidType() == 0) {
                return adConfig.getWinPrice();
            }

            if (adConfig.getBidType() == 1) {
                return getDiscountedPrice();
            }

            if (adConfig.getBidType() == 2) {
                return adConfig.getWinPrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    @Override
    public int getPlatformPrice() {
        return getLossPrice();
    }

    /**
     * Unlike getEcpm, bid type 0 returns −1 instead of the win price; other bid types and a null
     * config return 0.
     */
    private int getLossPrice() {
        try {
            if (adConfig.getBidType() == 0) {
                return -1;
            }

            if (adConfig.getBidType() == 1) {
                return getDiscountedPrice();
            }

            if (adConfig.getBidType() == 2) {
                return adConfig.getWinPrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Always 0, so every report built here carries a bidPrice of 0.
     */
    private int getFallbackPrice() {
        return 0;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void reportWin() {
        AdReporter.reportWin(context, sourceType, reqId, 1,
                5, slotId, adUnit, traceId);
    }

    @Override
    public void reportLoss() {
        AdReporter.reportLoss(context, sourceType, reqId, 1,
                5, slotId, adUnit, traceId);
    }

    @Override
    public void reportBidResult() {
        try {
            int p1 = getPrice();
            int p2 = getLossPrice();
            int p3 = getEcpm();
            int p4 = getFallbackPrice();
            int p5 = getDiscountedPrice();
            PriceInfo priceInfo = buildReport(p1, p2, p3, p4, p5);
            AdReporter.reportBid(context, sourceType, reqId, 1,
                    5, slotId, adUnit, traceId, priceInfo);
        } catch (Exception e) {

        }
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getCodeId() {
        return codeId;
    }

    @Override
    public String getAdUnit() {
        return adUnit;
    }
}
