/*
 * Adapts a third-party splash ad to the AdAdapter contract. load builds a slot sized from the
 * configuration or the screen, requests the ad, and routes the SDK callbacks to the
 * SplashAdCallback and to AdReporter. When the SDK hands over the ad view, a floor-price check
 * decides whether the load counts as a success or a failure; on success the view is kept weakly
 * until showAd attaches it to a container. Prices are derived from the SDK price and from the
 * AdConfig's price type, default price, bid price and discount rate, and are bundled into a
 * PriceInfo for the show, click, load and bid reports. load must run first, since adData and
 * splashAd stay null until then, and destroy2 releases the references.
 */
package ad.jd.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashCountDownListener;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import stats.AdRecorder;

import java.lang.ref.WeakReference;

import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;
import util.SizeUtil;

public class JdSplashAd implements AdAdapter {

    private int adType = 0;
    /**
     * Held weakly so the adapter alone does not keep the ad view alive; if the view has been
     * collected, showAd reports an error instead of showing it.
     */
    private WeakReference<View> adViewRef;
    private Context context;
    private String slotId;
    private String placementId;
    /**
     * Stays null until the view-delivering callback generates it, so any report or callback sent
     * before that carries a null request id.
     */
    private String requestId;
    private String sessionId;
    private String creativeId;
    private String sourceId;
    /**
     * Created in load and read by every price method; while it is null, resolvePrice and
     * getRawPrice return 0.
     */
    private JADSplash splashAd;
    private SplashAdCallback listener;
    private AdConfig adData;

    /**
     * Returns the SDK price, but falls back to the configured default price when the SDK reports
     * less than 1; for example, SDK price 0 with default 50 gives 50. A missing splashAd gives 0,
     * and so does any exception, such as a null adData or a null extra.
     */
    private int resolvePrice() {
        try {
            if (splashAd != null) {
                int jdPrice = splashAd.getJADExtra().getPrice();
                if (jdPrice < 1) {
                    return adData.getDefaultPrice();
                }
                return jdPrice;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Scales the resolved price down by the factor that PriceUtil derives from the configured
     * discount rate, truncating toward zero; for example, price 200 with a factor of 0.1 gives
     * (int)(200 * 0.9) = 180. Any exception leaves the result at 0.
     */
    public int getDiscountedPrice() {
        int result = 0;
        try {
            int price = resolvePrice();
            float rate = adData.getDiscountRate();
            float discountFactor = PriceUtil.getDiscountFactor(rate);
            // A factor above 1 makes the product negative, and max clamps it to 0.
            result = Math.max((int) (price * (1f - discountFactor)), 0);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds the identifiers passed to the show and click callbacks; platform 3 and fee type 1 are
     * fixed values, and requestId is read through the getter, so it is null before the ad view
     * arrives.
     */
    private AdInfo buildReportInfo() {
        AdInfo baseData = new AdInfo();
        baseData.platform = 3;
        baseData.feeType = 1;
        baseData.requestId = getRequestId();
        baseData.sourceId = sourceId;
        baseData.placementId = placementId;
        baseData.sessionId = sessionId;
        return baseData;
    }

    /**
     * True only for price type 1 when the resolved price, default fallback included, is still
     * below 1. Other price types and any exception give false.
     */
    private boolean isPriceInvalid() {
        try {
            if (adData.getPriceType() == 1 && resolvePrice() < 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Copies the configured prices only while adData is set, but always stores the five computed
     * prices, so the configured fields keep their PriceInfo defaults after destroy2 clears adData.
     */
    private PriceInfo buildBidParams(int adPrice, int notifyPrice, int platformPrice, int rawPrice, int discountedPrice) {
        PriceInfo priceInfo = new PriceInfo();
        if (adData != null) {
            priceInfo.floorPrice = adData.getFloorPrice();
            priceInfo.defaultPrice = adData.getDefaultPrice();
            priceInfo.bidPrice = adData.getBidPrice();
            priceInfo.priceType = adData.getPriceType();
            priceInfo.discountRate = adData.getDiscountRate();
        }
        priceInfo.adPrice = adPrice;
        priceInfo.notifyPrice = notifyPrice;
        priceInfo.platformPrice = platformPrice;
        priceInfo.rawPrice = rawPrice;
        priceInfo.discountedPrice = discountedPrice;
        return priceInfo;
    }

    /**
     * A null view is ignored, so any earlier reference is kept.
     */
    private void saveAdView(View view) {
        try {
            if (view != null) {
                adViewRef = new WeakReference<>(view);
            }
        } catch (Exception e) {
            AdLog.error("galtedor_SPIExp", "jd loadSuccess error", e);
        }
    }

    /**
     * Unlike resolvePrice, returns the SDK price exactly as reported, with no default fallback, so
     * values below 1 pass through unchanged.
     */
    private int getRawPrice() {
        try {
            if (splashAd != null) {
                int price = splashAd.getJADExtra().getPrice();
                return price;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Maps price type 0 to -1, type 1 to the discounted price and type 2 to the configured bid
     * price. Any other type, or an exception from a null adData, gives 0.
     */
    private int getPriceByType() {
        int result = 0;
        try {
            if (adData.getPriceType() == 0) {
                result = -1;
            } else if (adData.getPriceType() == 1) {
                result = getDiscountedPrice();
            } else if (adData.getPriceType() == 2) {
                result = adData.getBidPrice();
            }
        } catch (Exception e) {
        }
        return result;
    }


    @Override
    public void load(AdConfig adData, SplashAdCallback callback) {
        // These fields are set before the SDK check, so the failure path and the getters still see
        // the configuration.
        this.context = adData.getContext();
        this.listener = callback;
        this.adData = adData;
        sourceId = adData.getSourceId();
        placementId = adData.getPlacementId();
        if (SdkChecker.isAvailable()) {
            try {
                adType = adData.getAdType();
                sessionId = this.adData.getSessionId();
                creativeId = this.adData.getCreativeId();
                slotId = this.adData.getSlotId();
                sourceId = adData.getSourceId();
                placementId = adData.getPlacementId();
                AdRecorder.getInstance().record(adData);
                // Captured as finals because the anonymous listener reads them later, when the ad
                // view arrives.
                final int filP = adData.getFloorPrice();
                final int priceType = adData.getPriceType();
                int width;
                int height;
                // A zero width or height in the configuration switches both dimensions to the
                // screen size; either way both values go through dpToPx before reaching the slot.
                if (this.adData.getWidth() == 0 || this.adData.getHeight() == 0) {
                    width = SizeUtil.dpToPx(context, SizeUtil.getScreenWidth(context));
                    height = SizeUtil.dpToPx(context, SizeUtil.getScreenHeight(context));
                } else {
                    width = SizeUtil.dpToPx(context, this.adData.getWidth());
                    height = SizeUtil.dpToPx(context, this.adData.getHeight());
                }
                JADSlot adslot = new JADSlot.Builder()
                        .setSlotID(adData.getSlotId())
                        .setSize(width, height)
                        .setSkipTime(5)
                        .build();
                splashAd = new JADSplash(context, adslot);
                splashAd.loadAd(new JADSplashListener() {
                    // Reports a show with the current price set, then forwards the same PriceInfo
                    // and the report identifiers to onADShown.
                    public void c() {
                        if (listener != null) {
                            int price = resolvePrice();
                            int notifyPrice = getPriceByType();
                            int pPrice = getPlatformPrice();
                            int dPrice = getDiscountedPrice();
                            int rPrice = getRawPrice();
                            PriceInfo baseData1 = buildBidParams(price, notifyPrice, pPrice, rPrice, dPrice);
                            AdReporter.reportShow(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, baseData1);
                            listener.onADShown(baseData1, buildReportInfo());
                        }
                    }

                    // Logs the SDK error and maps its code to one of two adapter error codes for
                    // the callback.
                    public void d(int code, String message) {
                        AdLog.debug("galtedor_SPIExp", "jd error code: " + code + ", error: " + message);
                        if (listener != null) {
                            // 3000 and 3101 are reported with their own error code
                            if (code == 3000 || code == 3101) {
                                listener.onADError(100177);
                            } else {
                                listener.onADError(100167);
                            }
                        }
                    }

                    // Notifies the callback before reporting; a failure while building or sending
                    // the click report is swallowed, so the click callback is not affected.
                    public void a() {
                        AdLog.debug("galtedor_SPIExp", "JD onClick");
                        if (listener != null) {
                            listener.onADClicked(buildReportInfo());
                        }
                        try {
                            int price = resolvePrice();
                            int notifyPrice = getPriceByType();
                            int pPrice = getPlatformPrice();
                            int rPrice = getRawPrice();
                            int dPrice = getDiscountedPrice();
                            PriceInfo baseData1 = buildBidParams(price, notifyPrice, pPrice, rPrice, dPrice);
                            AdReporter.reportClick(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, baseData1);
                        } catch (Exception e) {
                        }
                    }

                    // Only forwards the dismissal; nothing is reported here.
                    public void b() {
                        AdLog.debug("galtedor_SPIExp", "JD onClose");
                        if (listener != null) {
                            listener.onADDismissed();
                        }
                    }

                    // Receives the ad view and decides whether the load succeeded. A new requestId
                    // is generated first, so every report in this method, the catch block
                    // included, carries it. Here p2 and dPrice are both the discounted price, so
                    // the notify-price slot gets the discounted price rather than getPriceByType.
                    public void g(View darkview) {
                        try {
                            requestId = FeePresenter.generateRequestId();
                            int p1 = resolvePrice();
                            int p2 = getDiscountedPrice();
                            int p3 = getPlatformPrice();
                            int rPrice = getRawPrice();
                            int dPrice = getDiscountedPrice();
                            PriceInfo baseData1 = buildBidParams(p1, p2, p3, rPrice, dPrice);
                            MhExtSdk.logi("galtedor_SPIExp", "filP=" + filP);
                            MhExtSdk.logi("galtedor_SPIExp", "jd p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            // The floor check applies only when the floor price is positive, and
                            // it runs in order: the invalid-price check (reason 5), then below
                            // floor (reason 1), else success (reason 2). Example: floor 100 and
                            // price type 2 with a resolved price of 80 fails; with 120 it
                            // succeeds.
                            if (filP > 0) {
                                if (isPriceInvalid()) {
                                    AdLog.debug("galtedor_SPIExp", "jd invalid fail");
                                    AdReporter.reportLoadFail(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, 5, priceType, baseData1);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    // Both failure paths return before saveAdView, so a later
                                    // showAd finds no view and reports an error.
                                    return;
                                } else if (p1 < filP) {
                                    AdReporter.reportLoadFail(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, 1, priceType, baseData1);
                                    AdLog.debug("galtedor_SPIExp", "jd  no bid  final price load bidding fail");
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                } else {
                                    AdLog.debug("galtedor_SPIExp", "jd  no bid final price bidding success");
                                    AdReporter.reportLoadSuccess(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, 2, priceType, baseData1);
                                    saveAdView(darkview);
                                    if (listener != null) {
                                        // loaded ad stays valid for 30 minutes
                                        long expireTime = SystemClock.elapsedRealtime() + 1800000L;
                                        listener.onADLoaded(expireTime);
                                    }
                                }
                            } else {
                                // Without a positive floor price, any delivered view counts as a
                                // load success and is reported with reason 1.
                                AdLog.debug("galtedor_SPIExp", "jd  no bid no final price load success");
                                AdReporter.reportLoadSuccess(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, 1, priceType, baseData1);
                                saveAdView(darkview);
                                if (listener != null) {
                                    long expireTime = SystemClock.elapsedRealtime() + 1800000L;
                                    listener.onADLoaded(expireTime);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from pricing, reporting or saving turns the load into
                            // a failure, reported with reason 6 and a null PriceInfo.
                            AdLog.error("galtedor_SPIExp", "jd load success error", e);
                            AdReporter.reportLoadFail(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, 6, priceType, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }

                    // Only installs the countdown listener; the load result reaches the callback
                    // from the view-delivering method, not from here.
                    public void e() {
                        AdLog.debug("galtedor_SPIExp", "jd onLoadSuccess");
                        try {
                            if (splashAd != null) {
                                splashAd.setCountDownListener(new JADSplashCountDownListener() {
                                    @Override
                                    public void a(int p0) {
                                        try {
                                            AdLog.debug("galtedor_SPIExp", "JD onCountdown exp " + p0);
                                            if (listener != null) {
                                                // The countdown value is multiplied by 1000 before
                                                // it is passed on; for example, 3 becomes 3000.
                                                listener.onADTick(p0 * 1000);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                });
                            }
                        } catch (Exception e) {
                        }
                    }

                    // A render failure maps to the same error code as most SDK load errors.
                    @Override
                    public void f(int code, String message) {
                        AdLog.debug("galtedor_SPIExp", "JD onRenderFailure");
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    }

                });
            } catch (Throwable throwable) {
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            AdLog.debug("galtedor_SPIExp", "getAd, gdt aar failed");
            // When SdkChecker reports the SDK unavailable, no request is made and only this error
            // code is sent.
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    /**
     * The resolved price, including the default-price fallback.
     */
    @Override
    public int getAdPrice() {
        int price = resolvePrice();
        return price;
    }

    /**
     * The discounted price, whatever the price type.
     */
    @Override
    public int getBidPrice() {
        int price = getDiscountedPrice();
        return price;
    }

    @Override
    public int getNotifyPrice() {
        return getPriceByType();
    }

    /**
     * Differs from getPriceByType only for price type 0, where it returns the configured bid price
     * instead of -1.
     */
    @Override
    public int getPlatformPrice() {
        int result = 0;
        try {
            if (adData.getPriceType() == 0) {
                result = adData.getBidPrice();
            } else if (adData.getPriceType() == 1) {
                result = getDiscountedPrice();
            } else if (adData.getPriceType() == 2) {
                result = adData.getBidPrice();
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void reportBid() {
        try {
            if (splashAd != null) {
                int price = resolvePrice();
                int notifyPrice = getPriceByType();
                int pPrice = getPlatformPrice();
                int rPrice = getRawPrice();
                int dPrice = getDiscountedPrice();
                PriceInfo baseData1 = buildBidParams(price, notifyPrice, pPrice, rPrice, dPrice);
                AdReporter.reportBid(context, adType, sessionId, 1, 3, sourceId, placementId, requestId, baseData1);
            } else {
                AdReporter.reportBidNoPrice(context, adType, sessionId, 1, 3, sourceId, placementId, requestId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only logs; nothing is passed on to the SDK.
     */
    @Override
    public void onBidFail() {
        AdLog.debug("galtedor_SPIExp", "jd bidFail");
    }

    @Override
    public void onAdPrepared() {
    }

    /**
     * Only logs the winning price.
     */
    @Override
    public void sendWinNotification(int price) {
        AdLog.debug("galtedor_SPIExp", "jd sendWinNotification price=" + price);
    }

    @Override
    public void sendLossNotification(int price, int errCode) {
        AdLog.debug("galtedor_SPIExp", "jd sendLossNotification price=" + price + " reason=" + errCode);
    }

    @Override
    public void reportExposure() {
        // Exposure and close reports carry identifiers only, with no price set.
        AdReporter.reportExposure(context, adType, sessionId, 1, 3, sourceId, placementId, requestId);
    }

    @Override
    public void reportClose() {
        AdReporter.reportClose(context, adType, sessionId, 1, 3, sourceId, placementId, requestId);
    }

    /**
     * The checks run in order, and each failure path sends the same error code, but only when a
     * callback is set.
     */
    @Override
    public void showAd(ViewGroup container, View skipContainer) {
        if (splashAd == null) {
            if (listener != null) {
                listener.onADError(100166);
                AdLog.debug("galtedor_SPIExp", "showAd mJdNativeAd == null");
            }
            return;
        }
        if (container == null) {
            if (listener != null) {
                listener.onADError(100166);
                AdLog.debug("galtedor_SPIExp", "showAd container == null");
            }
            return;
        }
        try {
            // A view exists only after the view-delivering callback succeeded. Hiding the skip
            // container is best effort, so a null skipContainer is ignored. The container is
            // cleared before the view is added; a view that still has another parent makes addView
            // throw, and the outer catch turns that into an error.
            if (adViewRef != null && adViewRef.get() != null) {
                try {
                    skipContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                View obj = adViewRef.get();
                container.removeAllViews();
                container.addView(obj);
            } else if (listener != null) {
                listener.onADError(100166);
                AdLog.debug("galtedor_SPIExp", "jd showAd ad is null");
            }
        } catch (Throwable throwable) {
            AdLog.error("galtedor_SPIExp", "showAd jd", throwable);
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    /**
     * Destroys the SDK ad and drops the view, callback, context and configuration, detaching the
     * configuration's listener first. splashAd itself stays set, so a later showAd passes its
     * first check and then fails on the missing view.
     */
    @Override
    public void destroy2() {
        try {
            if (splashAd != null) {
                AdLog.debug("galtedor_SPIExp", "jd destroy()");
                splashAd.destroy();
            }
            adViewRef = null;
            listener = null;
            context = null;
            if (adData != null) {
                adData.setListener(null);
            }
            adData = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value captured in load; it stays null when the SDK check failed.
     */
    @Override
    public String getSlotId() {
        return slotId;
    }

    /**
     * Set at the start of load, before the SDK check.
     */
    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Null until the SDK delivers the ad view.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

}
