/*
 * Wraps a SplashAD from the com.qq.e splash SDK behind the AdAdapter interface. init copies ids
 * from AdConfig, sets the SDK's extra user data and starts a fetch-only load; that load's listener
 * prices the loaded ad against the configured floor and forwards each outcome to a
 * SplashAdCallback. showAd must follow a successful onADLoaded: it hides the given content view,
 * stores the container in AdConfig and, when lifecycle handling is on, registers activity
 * callbacks that detach the ad view when the host activity stops and reattach it on resume. Price
 * helpers derive several figures from the SDK eCPM and the config's price type, and these are
 * bundled into PriceInfo for load, show, click and bid reports, while win and loss notices reach
 * GdtBiddingHelper only when the SDK reports a positive eCPM.
 */
package ad.jd.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import util.ActivityUtil;
import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import manager.AdContextManager;

import bidding.GdtBiddingHelper;

public class GdtSplashAd implements AdAdapter {
    private SplashAdCallback adListener;
    private Context context;
    private SplashAD splashAd;
    private String placementId;
    private String posId;
    private String appId;
    private String traceId;
    private String requestId;
    /**
     * Stays 0 until init copies the config's source type; every AdReporter call passes it through.
     */
    private int sourceType = 0;
    private AdConfig adConfig;
    private String slotId;
    /**
     * Created lazily by getLifecycleCallbacks and never reset to null, so registerLifecycle
     * registers at most once per instance, even after unregisterLifecycle has run.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Raw SDK eCPM with no fallback: 0 when no SplashAD exists or the call throws, which is why
     * the win and loss methods use it to decide whether the SDK should be told anything.
     */
    private int getSdkEcpm() {
        int sdkEcpm = 0;
        try {
            if (splashAd != null) {
                sdkEcpm = splashAd.getECPM();
                return sdkEcpm;
            }
        } catch (Exception ignore) {

        }
        return sdkEcpm;
    }

    /**
     * Maps price type 0 to -1, type 1 to the second price and type 2 to the fixed price; any other
     * type or an exception yields 0. For example, type 2 with a fixed price of 300 returns 300.
     */
    private int getPriceForType() {
        int price = 0;
        try {
            if (adConfig.getPriceType() == 0) {
                price = -1;
            } else if (adConfig.getPriceType() == 1) {
                price = getSecondPrice();
            } else if (adConfig.getPriceType() == 2) {
                price = adConfig.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return price;
    }

    /**
     * Uses the SDK eCPM but falls back to the config default when the eCPM is below 1, so an eCPM
     * of 0 with a default of 400 gives 400; if splashAd is null the call throws and 0 is returned.
     */
    private int getPrice() {
        int price = 0;
        try {
            price = splashAd.getECPM();
            if (price < 1) {
                price = adConfig.getDefaultPrice();
            }
        } catch (Exception ignore) {
            return 0;
        }
        return price;
    }

    /**
     * Scales getPrice by the bid ratio and truncates, e.g. a price of 500 with a ratio of 0.8
     * gives 400; this is the price sent in loss reports from reportBidFail.
     */
    public int getBidPrice() {
        return (int) (getPrice() * PriceUtil.getBidRatio());
    }

    /**
     * Takes getPrice times one minus the discount derived from the config's price ratio, truncates
     * it and clamps it at 0, e.g. 1000 with a discount of 0.1 gives 900, and any discount above 1
     * gives 0.
     */
    private int getSecondPrice() {
        int price = 0;
        try {
            price = Math.max((int) (getPrice() * (1 - PriceUtil.getDiscount(adConfig.getPriceRatio()))), 0);
        } catch (Exception ignore) {

        }
        return price;
    }

    /**
     * requestId is read through getRequestId, so it is null until onADLoaded has generated one.
     */
    private AdInfo buildRequestInfo() {
        AdInfo requestInfo = new AdInfo();
        requestInfo.platformType = 1;
        requestInfo.adType = 1;
        requestInfo.requestId = getRequestId();
        requestInfo.traceId = traceId;
        requestInfo.appId = appId;
        requestInfo.placementId = placementId;
        return requestInfo;
    }

    /**
     * Every caller passes, in order, getPrice, getPriceForType, getAdPrice, getSdkEcpm and
     * getSecondPrice; with no config the floor, default, fixed, type and ratio fields keep their
     * PriceInfo defaults.
     */
    private PriceInfo buildReportInfo(int p1, int p2, int p3, int p4, int p5) {
        PriceInfo priceInfo = new PriceInfo();
        if (adConfig != null) {
            priceInfo.floorPrice = adConfig.getFloorPrice();//保底价
            priceInfo.defaultPrice = adConfig.getDefaultPrice();
            priceInfo.fixedPrice = adConfig.getFixedPrice();
            priceInfo.priceType = adConfig.getPriceType();//优量汇比价类型
            priceInfo.priceRatio = adConfig.getPriceRatio();//优量汇比价系数

        }
        priceInfo.price = p1;
        priceInfo.typePrice = p2;
        priceInfo.adPrice = p3;
        priceInfo.sdkEcpm = p4;
        priceInfo.secondPrice = p5;

        return priceInfo;
    }

    /**
     * Callbacks go on the Application of the activity that owns the container; all exceptions are
     * swallowed so showAd still shows the ad if registration fails.
     */
    private void registerLifecycle(ViewGroup container) {
        try {
            if (adConfig.isLifecycleEnabled()) {
                Activity containActivity = ActivityUtil.getActivity(container);
                if (containActivity != null) {
                    Application app = containActivity.getApplication();
                    if (app != null && lifecycleCallbacks == null) {
                        AdLog.debug("galtedor_SPI", "-----registerActivityLifecycleCallbacks-----------");
                        lifecycleCallbacks = getLifecycleCallbacks();
                        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
                // Clearing the recorded activity means onActivityResumed does nothing until
                // onActivityStopped has recorded the host activity again.
                mActivity = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only price type 1 can be invalid: true when getPrice is below 1, meaning both the eCPM and
     * the default price are below 1; every other type returns false.
     */
    private boolean isPriceInvalid() {
        try {
            if (adConfig.getPriceType() == 1) {
                int p1 = getPrice();
                if (p1 < 1) {
                    return true;
                }
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Holds the ad view taken out of the container while the host is stopped; onActivityResumed
     * re-adds and clears it, and unregisterLifecycle drops it.
     */
    View cachedView;
    /**
     * Builds the callbacks once and caches them in lifecycleCallbacks; on an API level below
     * ICE_CREAM_SANDWICH none are built and the cached value, possibly null, is returned.
     */
    private Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        if (lifecycleCallbacks == null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // The view is restored only when the resumed activity is the one recorded at
                    // stop, and it is appended after any children the container gained meanwhile.
                    try {
                        if (adConfig.isLifecycleEnabled()) {
                            AdLog.debug("galtedor_SPI", "onActivityResumed activity=" + activity + "   mActivity==" + mActivity);
                            if (mActivity != null) {
                                if (activity == mActivity) {
                                    AdLog.debug("galtedor_SPI", "onActivityResumed");
                                    if (cachedView != null) {
                                        ViewGroup container = adConfig.getContainer();
                                        AdLog.info("galtedor_SPI", "add view =" + cachedView);
                                        container.addView(cachedView);
                                        cachedView = null;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    // Compares the stopped activity with the activity owning the stored container,
                    // so stops of unrelated activities are ignored.
                    try {
                        if (adConfig.isLifecycleEnabled()) {
                            AdLog.debug("galtedor_SPI", "onActivityStopped activity=" + activity + "   mActivity==" + mActivity);
                            ViewGroup container = adConfig.getContainer();
                            Activity containActivity = ActivityUtil.getActivity(container);
                            AdLog.debug("galtedor_SPI", "onActivityStopped activity=" + activity + "   viewGroupActivity==" + containActivity);
                            if (activity == containActivity) {
                                mActivity = containActivity;
                                AdLog.debug("galtedor_SPI", "onActivityStopped");
                                // Only a container with exactly one child, taken to be the ad
                                // view, is emptied; with zero or several children nothing is
                                // detached, though mActivity is still recorded.
                                if (container.getChildCount() == 1) {
                                    cachedView = container.getChildAt(0);
                                    AdLog.info("galtedor_SPI", "remove view " + cachedView);
                                    container.removeView(cachedView);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // Only the destruction of the container's own activity removes the callbacks,
                    // so the registration lasts as long as that activity.
                    try {
                        if (adConfig.isLifecycleEnabled()) {
                            ViewGroup container = adConfig.getContainer();
                            Activity containActivity = ActivityUtil.getActivity(container);
                            AdLog.debug("galtedor_SPI", "onActivityStopped activity=" + activity + "   viewGroupActivity==" + containActivity);
                            if (activity == containActivity) {
                                AdLog.info("galtedor_SPI", "onActivityDestroyed");
                                unregisterLifecycle();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
        }
        return lifecycleCallbacks;
    }

    private Activity mActivity;

    /**
     * Resolves the Application again through the container's activity; cachedView is dropped
     * either way, so a view detached at stop is not restored after this.
     */
    private void unregisterLifecycle() {
        try {
            ViewGroup container = adConfig.getContainer();
            Activity containActivity = ActivityUtil.getActivity(container);
            if (containActivity != null) {
                Application app = containActivity.getApplication();
                if (app != null && lifecycleCallbacks != null) {
                    AdLog.debug("galtedor_SPI", "-----unregisterActivityLifecycleCallbacks-----------");
                    app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
            cachedView = null;
        } catch (Exception ignore) {

        }
    }

    /**
     * Reports a loss using this adapter's own bid price; callers pass reason 0 when onADLoaded
     * rejects the ad and 1 from reportBidFailNotify.
     */
    private void reportBidFail(SplashAD splashAD, int reason){
        try {
            if (splashAD != null) {
                GdtBiddingHelper.sendLoss(splashAD, reason, getBidPrice());
                AdLog.debug("galtedor_SPI", "gdt bidFailReason");
            } else {
                AdLog.warn("galtedor_SPI", "gdt bidFailReason ad is null");
            }
        } catch (Throwable ignore) {

        }
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public int getPriceValue() {
        return getPrice();
    }

    /**
     * Differs from getPriceForType only for type 0, where it returns the fixed price instead of
     * -1; for example, type 0 with a fixed price of 200 gives 200 here and -1 from getTypeValue.
     */
    @Override
    public int getAdPrice() {
        int price = 0;
        try {
            if (adConfig.getPriceType() == 0) {
                price = adConfig.getFixedPrice();
            } else if (adConfig.getPriceType() == 1) {
                price = getSecondPrice();
            } else if (adConfig.getPriceType() == 2) {
                price = adConfig.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return price;
    }

    @Override
    public int getTypeValue() {
        return getPriceForType();
    }

    /**
     * Returns the discounted second price, not the ratio-scaled getBidPrice.
     */
    @Override
    public int getBidPriceValue() {
        return getSecondPrice();
    }

    /**
     * Null until onADLoaded runs; each load callback replaces it with a freshly generated id.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void init(AdConfig adConfig, SplashAdCallback listener) {
        context = adConfig.getContext();
        adListener = listener;
        this.adConfig = adConfig;
        // Without the SDK no SplashAD is created and the listener gets the error code of the else
        // branch.
        if (SdkChecker.isGdtAvailable()) {
            try {
                sourceType = adConfig.getSourceType();
                placementId = this.adConfig.getPlacementId();
                slotId = this.adConfig.getSlotId();
                posId = this.adConfig.getPosId();
                traceId = adConfig.getTraceId();
                appId = adConfig.getAppId();
                // This is a static SDK setting, not tied to this SplashAD. It is applied before
                // the ad is created, and only when shake is not disabled and is explicitly
                // enabled. It is cleared first, so a later splash does not keep it.
                GlobalSetting.setExtraUserData(new HashMap<String, String>());
                if (!adConfig.isShakeDisabled()) {
                    if (adConfig.isShakeEnabled()) {
                        HashMap<String, String> pairs = new HashMap<>();
                        pairs.put("shakable", "1");
                        AdLog.debug("galtedor_SPI", "gdt shakable open");
                        GlobalSetting.setExtraUserData(pairs);
                    }
                }
                // Any Throwable while copying ids, setting user data or initializing the context
                // manager reports an error and returns before a SplashAD is built.
                AdContextManager.getInstance().init(this.context, this.adConfig);
            } catch (Throwable e) {
                e.printStackTrace();
                if (this.adListener != null) {
                    this.adListener.onADError(100167);
                }
                return;
            }


            try {
                // Floor and price type are read once here and captured by the listener, so
                // onADLoaded checks the values from init time; isPriceInvalid still reads the
                // config live.
                int filP = adConfig.getFloorPrice();
                int type = adConfig.getPriceType();
                SplashADListener sadListener = new SplashADListener() {
                    @Override
                    public void onADClicked() {
                        // The listener hears of the click before the priced click report, and a
                        // failure in that report is swallowed.
                        AdLog.debug("galtedor_SPI", "GDT onADClicked");
                        if (adListener != null) {
                            adListener.onADClicked(buildRequestInfo());
                        }
                        try {
                            int p1 = getPrice();
                            int p2 = getPriceForType();
                            int p3 = getAdPrice();
                            int p4 = getSdkEcpm();
                            int p5 = getSecondPrice();
                            PriceInfo priceInfoClick = buildReportInfo(p1, p2, p3, p4, p5);
                            AdReporter.reportClick(context, sourceType, placementId, 1, 1, traceId, appId, requestId, priceInfoClick);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onADDismissed() {
                        AdLog.debug("galtedor_SPI", "GDT, onADDismissed");
                        if (adListener != null) {
                            adListener.onADDismissed();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        AdLog.debug("galtedor_SPI", "GDT onADExposure");
                        // The same PriceInfo goes to both the show report and onADShown, so both
                        // carry identical figures.
                        int p1 = getPrice();
                        int p2 = getPriceForType();
                        int p3 = getAdPrice();
                        int p4 = getSdkEcpm();
                        int p5 = getSecondPrice();
                        PriceInfo priceInfo = buildReportInfo(p1, p2, p3, p4, p5);
                        AdReporter.reportShow(context, sourceType, placementId, 1, 1, traceId, appId, requestId, priceInfo);
                        if (adListener != null) {
                            adListener.onADShown(priceInfo, buildRequestInfo());
                        }
                    }

                    @Override
                    public void onADLoaded(long l) {
                        // A new request id is generated before any report, so the success or
                        // failure report below and later click, show and bid reports share it.
                        try {
                            int p1 = getPrice();
                            int p2 = getPriceForType();
                            int p3 = getAdPrice();
                            int p4 = getSdkEcpm();
                            int p5 = getSecondPrice();
                            PriceInfo priceInfo = buildReportInfo(p1, p2, p3, p4, p5);
                            MhExtSdk.logi("galtedor_SPI", "filP=" + filP);
                            MhExtSdk.logi("galtedor_SPI", "gdt type=" + type + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            requestId = FeePresenter.generateRequestId();
                            // With a positive floor the ad is rejected when isPriceInvalid holds
                            // (load-fail code 5) or when getPrice is below the floor (code 1),
                            // otherwise it is accepted with success code 2. For example, a floor
                            // of 300 with an eCPM of 250 is rejected, while an eCPM of 0 with a
                            // default of 400 passes; the check uses p1, not the type price.
                            if (filP > 0) {
                                if (isPriceInvalid()) {
                                    AdLog.debug("galtedor_SPI", "gdt invalid fail");
                                    reportBidFail(splashAd, 0);
                                    AdReporter.reportLoadFail(context, sourceType, placementId, 1, 1, traceId, appId, requestId, 5, type, priceInfo);
                                    if (adListener != null) {
                                        adListener.onADError(100176);
                                    }
                                    return;
                                }
                                if (p1 < filP) {
                                    AdLog.debug("galtedor_SPI", "gdt  final price load bidding fail");
                                    reportBidFail(splashAd, 0);
                                    AdReporter.reportLoadFail(context, sourceType, placementId, 1, 1, traceId, appId, requestId, 1, type, priceInfo);
                                    if (adListener != null) {
                                        adListener.onADError(100176);
                                    }
                                    return;
                                }
                                AdLog.debug("galtedor_SPI", "gdt  final price bidding success");
                                AdReporter.reportLoadSuccess(context, sourceType, placementId, 1, 1, traceId, appId, requestId, 2, type, priceInfo);
                                if (adListener != null) {
                                    adListener.onADLoaded(l);
                                }
                                return;
                            }
                            // A floor of 0 or less skips every price check and reports success
                            // with code 1.
                            AdLog.debug("galtedor_SPI", "gdt no final price load success");
                            AdReporter.reportLoadSuccess(context, sourceType, placementId, 1, 1, traceId, appId, requestId, 1, type, priceInfo);
                            if (adListener != null) {
                                adListener.onADLoaded(l);
                            }
                        } catch (Exception e) {
                            // Any exception in the pricing path is reported with code 6 and no
                            // PriceInfo.
                            AdLog.error("galtedor_SPI", "gdt load Exception", e);
                            AdReporter.reportLoadFail(context, sourceType, placementId, 1, 1, traceId, appId, requestId, 6, type, null);
                            if (adListener != null) {
                                adListener.onADError(100168);
                            }
                        }
                    }

                    @Override
                    public void onADPresent() {
                        AdLog.debug("galtedor_SPI", "GDT onADPresent");
                    }

                    @Override
                    public void onADTick(long l) {
                        if (adListener != null) {
                            adListener.onADTick(l);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // The SDK's AdError is only logged; the listener gets the same fixed code
                        // that init failures use.
                        AdLog.debug("galtedor_SPI", "GDT, onNoAD, error msg: " + adError.getErrorMsg());
                        if (adListener != null) {
                            adListener.onADError(100167);
                        }
                    }
                };
                // fetchAdOnly loads without displaying; the ad appears only when showAd passes a
                // container to splashAd.showAd.
                splashAd = new SplashAD(context, this.adConfig.getPosId(), sadListener, 0);
                splashAd.fetchAdOnly();
            } catch (Throwable e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.onADError(100167);
                }
            }
        } else {
            AdLog.debug("galtedor_SPI", "getAd, gdt aar failed");
            if (adListener != null) {
                adListener.onADError(100162);
            }
        }
    }

    @Override
    public void showAd(ViewGroup container, View contentView) {
        try {
            AdLog.debug("galtedor_SPI", "GDT, showAd");
            if (contentView != null) {
                try {
                    contentView.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
            if (adConfig != null) {
                adConfig.setContainer(container);
            }
            registerLifecycle(container);
            splashAd.showAd(container);
        } catch (Throwable e) {
            AdLog.error("galtedor_SPI", "GDT showAd", e);
            if (adListener != null) {
                adListener.onADError(100166);
            }
        }
    }

    /**
     * Both this and reportClick report without price data, unlike the click and show reports sent
     * from the SDK listener.
     */
    @Override
    public void reportExpose() {
        AdReporter.reportExposure(context, sourceType, placementId, 1, 1, traceId, appId, requestId);
    }

    @Override
    public void reportClick() {
        AdReporter.reportClickWithoutPrice(context, sourceType, placementId, 1, 1, traceId, appId, requestId);
    }

    /**
     * A priced bid report is sent when a SplashAD exists and an unpriced one otherwise; exceptions
     * are swallowed.
     */
    @Override
    public void reportWin() {
        try {
            if (splashAd != null) {
                int p1 = getPrice();
                int p2 = getPriceForType();
                int p3 = getAdPrice();
                int p4 = getSdkEcpm();
                int p5 = getSecondPrice();
                PriceInfo winInfo = buildReportInfo(p1, p2, p3, p4, p5);
                AdReporter.reportBid(context, sourceType, placementId, 1, 1, traceId, appId, requestId, winInfo);
            } else {
                AdReporter.reportBidNoPrice(context, sourceType, placementId, 1, 1, traceId, appId, requestId);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void noop() {
    }

    /**
     * Sends the loss only when the SDK reports a positive eCPM, with reason 1 and this adapter's
     * bid price.
     */
    @Override
    public void reportBidFailNotify() {
        try {
            if (getSdkEcpm() > 0) {
                AdLog.debug("galtedor_SPI", "gdt bidFail ");
                reportBidFail(splashAd, 1);
            } else {
                AdLog.warn("galtedor_SPI", "gdt bidFail not need");
            }
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void sendLossNotification(int secPrice, int reason) {
        try {
            if (splashAd == null) {
                AdLog.debug("galtedor_SPI", "gdt loss ad null");
            }
            if (getSdkEcpm() > 0) {
                AdLog.debug("galtedor_SPI", "gdt sendLossNotification price=" + secPrice + " reason=" + reason);
                GdtBiddingHelper.sendLoss(splashAd, reason, secPrice);
            } else {
                AdLog.warn("galtedor_SPI", "gdt sendLossNotification not need");
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void sendWinNotification(int price) {
        try {
            if (splashAd == null) {
                AdLog.debug("galtedor_SPI", "gdt win ad null");
            }
            int sdkPrice = getSdkEcpm();
            if (sdkPrice > 0) {
                AdLog.debug("galtedor_SPI", "gdt sendWinNotification success");
                GdtBiddingHelper.sendWin(splashAd, sdkPrice);
            } else {
                AdLog.warn("galtedor_SPI", "gdt sendWinNotification not need");
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void destroy() {
        AdLog.debug("galtedor_SPI", "gdt destroy");
        adListener = null;
        context = null;
    }
}
