/*
 * Adapts a splash ad SDK to the AdAdapter contract. loadAd checks that the SDK is present,
 * initialises the shared QyAdUtils client and requests a splash ad. Its load listener prices the
 * ad, compares that price with the configured floor, reports the outcome through AdReporter and
 * signals SplashAdCallback. The accepted ad is held in mQySplashAd, which showAd, the price
 * getters, reportBidResult and the win/loss notifications read, so those calls expect a successful
 * load first. Prices come from the ad's "price" extra combined with the AdConfig's base price,
 * discount rate, fixed price and bid type.
 */
package ad.jd.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.comm.LogUtil;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

import bidding.QyBidNotifier;

import manager.QyAdUtils;

import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import util.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

public class QySplashAd implements AdAdapter {

    private Context context;
    private SplashAdCallback callback;
    /**
     * Config of the current load; the price helpers read bid type, base price, fixed price and
     * discount rate from it, so it must be set before any price is computed.
     */
    private AdConfig adData;

    /* 開屏廣告数据 */
    private IQySplash mQySplashAd;

    /**
     * These ids are copied from the config in loadAd and passed unchanged to every AdReporter call
     * and to buildAdInfo.
     */
    private String adSourceId;

    /**
     * Stays null until a load delivers a non-null ad, so reportAdLoad or reportAdPreview called
     * earlier send a null request id.
     */
    private String requestId;

    private int adSlotType = 0;

    private String placementId;
    /* SDK 代码位 */
    private String codeId;
    private String sessionId;
    private String slotId;

    /**
     * 設置開屏廣告
     */
    private void setSplashAd(IQySplash qySplashAd) {
        try {
            // Only reached when the ad passes the floor check or no floor applies, so showAd's
            // null check rejects ads that failed pricing.
            mQySplashAd = qySplashAd;
        } catch (Throwable e) {
            AdLog.error("galtedor_SPI","qy error",e);
        }
    }

    @Override
    public void destroy() {
        // mQySplashAd is kept, but with adData null the helpers computeFinalPrice,
        // computeDiscountedPrice and computeSettlementPrice throw internally and return 0.
        AdLog.debug("galtedor_SPI","qy destroy");
        callback = null;
        context = null;
        if (adData != null) {
            adData.setListener(null);
        }
        adData = null;
    }

    @Override
    public String getCodeId() {
        return codeId;
    }

    @Override
    public String getAdSourceId() {
        return adSourceId;
    }

    @Override
    public void loadAd(AdConfig ad, SplashAdCallback listener) {
        // Context, callback and config are stored before the SDK check so that the missing-SDK
        // path can still report through the callback.
        context = ad.getContext();
        this.callback = listener;
        adData = ad;
        if (SdkChecker.hasQySdk()) {
            AdLog.debug("galtedor_SPI","getAd, qy aar ok");
        } else {
            AdLog.debug("galtedor_SPI","getAd, qy aar failed");
            if (this.callback != null) {
                /* 没有配置qy的aar文件 */
                this.callback.onADError(100162);
            }
            return;
        }

        // Any Throwable during setup or while issuing the request ends in error 100167, the same
        // code the load listener uses for an SDK error.
        try {
            adSlotType = ad.getAdSlotType();
            sessionId = adData.getSessionId();
            placementId = adData.getPlacementId();
            codeId = adData.getCodeId();
            slotId = ad.getSlotId();
            adSourceId = ad.getAdSourceId();

            context.getApplicationContext();
            // Captured as a local so the listener sees the floor of this load; a value of 0 or
            // less skips the whole floor check.
            int filP = ad.getFloorPrice();
            final int adType = ad.getBidType();
            // Client initialisation must come before getClient; a null client ends the load with
            // 100161 and no request is sent.
            QyAdUtils.getInstance().init(context,adData);
            //开屏广告加载超时时间
            int timeOut = 2000;

            QyClient client = QyAdUtils.getInstance().getClient();
            if (null==client){
                AdLog.debug("galtedor_SPI","qy init finish fail");
                if(callback != null) {
                    callback.onADError(100161);
                }
                return;
            }
            // The result arrives asynchronously through the listener below; the slot asks the SDK
            // to wait at most timeOut, 2000 ms.
            client.createAdNative(context).loadSplashAd(
                    QyAdSlot.newQySplashAdSlot()
                            .supportPreRequest(true)
                            .codeId(adData.getCodeId())
                            /**设置广告等待时间*/
                            .timeout(timeOut)
                            /**设置开屏倒计时样式*/
                            .setCountdownStyle(2)
                            .build(),
                    /**设置开屏广告加载监听*/
                    new IQYNative.SplashAdListener() {
                        @Override
                        public void a(int code, String msg) {
                            // This override logs the SDK code and message and maps every such
                            // failure to the single code 100167.
                            LogUtil.debug("galtedor_SPI","qy onSplashAdLoad: onError, code: " + code + " msg=" + msg);
                            if (callback != null) {
                                callback.onADError(100167);
                            }
                        }

                        @Override
                        public void c() {
                            // This override maps to 100173, kept separate from the 100167 used for
                            // other load failures.
                            LogUtil.debug("galtedor_SPI","qy onSplashAdLoad: onTimeout");
                            if (callback != null) {
                                callback.onADError(100173);
                            }
                        }

                        /**开屏广告加载成功 */
                        @Override
                        public void b(IQySplash ad) {
                            // A null ad returns here without any report or callback.
                            LogUtil.debug("galtedor_SPI","qy onSplashAdLoad: finish");
                            try {
                                if(ad == null) {
                                    AdLog.debug("galtedor_SPI","qy onSplashAdLoad, ad == null");
                                    return;
                                }
                                // A fresh request id is made for each delivered ad before pricing,
                                // so even the failure reports below carry it.
                                requestId = FeePresenter.generateId();
                                // The five prices are computed once and bundled into one PriceInfo
                                // shared by whichever report this branch sends.
                                int p1 = readPrice(ad);
                                int p2 = computeFinalPrice(ad);
                                int p3 = computeSettlementPrice(ad);
                                int p4 = parsePrice(ad);
                                int p5 = computeDiscountedPrice(ad);
                                PriceInfo report = buildReportData(p1, p2, p3, p4, p5);

                                MhExtSdk.logi("galtedor_SPI","filP=" + filP);
                                MhExtSdk.logi("galtedor_SPI","qy type=" + adType + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                if (filP > 0) {
                                    // Fails only for bid type 1 when readPrice is below 1, that
                                    // is, no usable "price" extra and a base price below 1.
                                    if (isPriceInvalid(ad)){
                                        AdLog.debug("galtedor_SPI","qy invalid fail");
                                        /* 価格異常 */
                                        AdReporter.reportLoadFail(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, 5, adType, report);
                                        if (callback == null) {
                                            return;
                                        }
                                        callback.onADError(100176);
                                        return;
                                    }
                                    // With filP 500, a read price of 400 is rejected with error
                                    // 100176, while 600 is accepted and the ad is stored.
                                    if (p1 < filP) {
                                        AdLog.debug("galtedor_SPI","qy bid fail");
                                        /* 低于底价 */
                                        AdReporter.reportLoadFail(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, 1, adType, report);
                                        if (callback == null) {
                                            return;
                                        }
                                        callback.onADError(100176);
                                    } else {
                                        AdLog.debug("galtedor_SPI","qy  final price bidding success");
                                        setSplashAd(ad);
                                        AdReporter.reportLoadSuccess(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, 2, adType, report);
                                        if (callback == null) {
                                            return;
                                        }
                                        // The expiry is an absolute deadline on the
                                        // elapsedRealtime clock, 30 * 60 * 1000 = 1,800,000 ms
                                        // after now.
                                        callback.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                                    }
                                } else {
                                    // Without a floor any price is accepted; the success report
                                    // passes the value 1 here where the floor path passes 2.
                                    AdLog.debug("galtedor_SPI","qy no final price load success");

                                    setSplashAd(ad);
                                    AdReporter.reportLoadSuccess(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, 1, adType, report);
                                    if (callback == null) {
                                        return;
                                    }
                                    callback.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                                }
                            } catch (Exception exc) {
                                // Any exception while pricing or reporting is reported with the
                                // value 6 and no price info, then surfaces as 100168.
                                AdLog.error("galtedor_SPI","qy load Exception",exc);
                                AdReporter.reportLoadFail(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, 6, adType, null);
                                if (callback != null) {
                                    callback.onADError(100168);
                                }
                            }
                        }
                    }
            );
        } catch (Throwable e) {
            AdLog.error("galtedor_SPI","qy init load ad ",e);
            if (callback != null) {
                callback.onADError(100167);
            }
            return;
        }
    }

    @Override
    public int getDiscountedPrice() {
        return computeDiscountedPrice(mQySplashAd);
    }

    /**
     * Reads the "price" entry of the ad's extra map as a string; a null ad, a non-string value or
     * non-numeric text throws and yields 0, as does an empty value.
     */
    private int parsePrice(IQySplash ad) {
        try {
            String p = (String) ad.getAdExtra().get("price");
            if (!TextUtils.isEmpty(p)) {
                return Integer.parseInt(p);
            }

        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    @Override
    public void showAd(ViewGroup parentView, View skipView) {
        MhExtSdk.logi("galtedor_SPI","qy showAd ");
        if (mQySplashAd == null) {
            if (callback != null) {
                callback.onADError(100166);
            }
            return;
        }
        if (parentView == null) {
            if (callback != null) {
                callback.onADError(100166);
            }
            return;
        }
        try {
            if (skipView != null) {
                try {
                    // Hiding the host's skip view is best effort; a failure here is ignored and
                    // does not stop the ad from showing.
                    skipView.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
            //注册事件监听器
            mQySplashAd.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
                @Override
                public void b() {
                    // Prices are recomputed at show time from the current config, then the show is
                    // reported before onADShown and onADExposed are called in that order.
                    AdLog.debug("galtedor_SPI","qy onAdShow");
                    int p1 = readPrice(mQySplashAd);
                    int p2 = computeFinalPrice(mQySplashAd);
                    int p3 = computeSettlementPrice(mQySplashAd);
                    int p4 = parsePrice(mQySplashAd);
                    int p5 = computeDiscountedPrice(mQySplashAd);
                    PriceInfo report = buildReportData(p1, p2, p3, p4, p5);

                    AdReporter.reportShow(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, report);
                    if (callback != null) {
                        //曝光回调
                        callback.onADShown(report, buildAdInfo());
                    }
                    //曝光回调
                    try {
                        if (null!=callback){
                            callback.onADExposed();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void a() {
                    // The click callback fires before the click report, and any exception while
                    // pricing or reporting is swallowed so the callback is not affected.
                    AdLog.debug("galtedor_SPI","qy onAdClick");
                    if (callback != null) {
                        //点击回调
                        callback.onADClicked(buildAdInfo());
                    }
                    try {
                        int ep1 = readPrice(mQySplashAd);
                        int ep2 = computeFinalPrice(mQySplashAd);
                        int ep3 = computeSettlementPrice(mQySplashAd);
                        int ep4 = parsePrice(mQySplashAd);
                        int ep5 = computeDiscountedPrice(mQySplashAd);
                        PriceInfo report = buildReportData(ep1, ep2, ep3, ep4, ep5);
                        AdReporter.reportClick(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, report);
                    } catch (Exception e) {

                    }

                }

                @Override
                public void c() {
                    // Maps to onClose, distinct from the onADDismissed sent by d().
                    AdLog.debug("galtedor_SPI","qy onAdSkip");
                    if (callback != null) {
                        //跳过回调
                        callback.onClose();
                    }
                }

                @Override
                public void d() {
                    AdLog.debug("galtedor_SPI","qy onAdTimeOver");
                    if (callback != null) {
                        //倒计时结束回调
                        callback.onADDismissed();
                    }
                }
            });

            // Clearing the parent first leaves the splash view as its only child, sized to match
            // the parent in both directions.
            parentView.removeAllViews();
            parentView.addView(mQySplashAd.getSplashView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            // Any failure while wiring or attaching the view surfaces as 100166, the same code as
            // a missing ad or parent.
            e.printStackTrace();
            if (callback != null) {
                callback.onADError(100166);
            }
        }
    }

    private AdInfo buildAdInfo() {
        // Platform 7 and type 1 match the values passed to every AdReporter call in this class.
        AdInfo adInfo = new AdInfo();
        adInfo.platform = 7;
        adInfo.type = 1;
        adInfo.requestId = getRequestId();
        adInfo.slotId = slotId;
        adInfo.adSourceId = adSourceId;
        adInfo.sessionId = sessionId;
        return adInfo;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public int getEcpm() {
        // readPrice of the stored ad: the raw "price" extra, or the base price when that is below
        // 1, and 0 when no ad is stored.
        return readPrice(mQySplashAd);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }


    @Override
    public String getPlacementId() {
        return placementId;
    }


    @Override
    public int getSettlementPrice() {
        return computeSettlementPrice(mQySplashAd);
    }

    @Override
    public void reportAdPreview() {
        // These two reports need no loaded ad; they send only the ids held in the fields.
        AdReporter.reportPreview(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId);
    }

    @Override
    public int getFinalPrice() {
        return computeFinalPrice(mQySplashAd);
    }


    @Override
    public void reportAdLoad() {
        AdReporter.reportLoad(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId);
    }


    @Override
    public void reportBidResult() {
        // Any exception is swallowed, so a failed bid report never reaches the caller.
        try {
            int ep1 = readPrice(mQySplashAd);
            int ep2 = computeFinalPrice(mQySplashAd);
            int ep3 = computeSettlementPrice(mQySplashAd);
            int ep4 = parsePrice(mQySplashAd);
            int ep5 = computeDiscountedPrice(mQySplashAd);
            PriceInfo report = buildReportData(ep1, ep2, ep3, ep4, ep5);
            AdReporter.reportBidResult(context, adSlotType, sessionId, 1, 7, slotId, adSourceId, requestId, report);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBidSuccess() {
    }

    @Override
    public void onBidFail() {
        AdLog.debug("galtedor_SPI","qy bidFail");
    }

    @Override
    public void sendLossNotification(int won, int price) {
        // A notification is sent only when the ad's raw "price" extra is above 0; the two
        // arguments appear in the logs only, and the notifier always receives 1.
        AdLog.debug("galtedor_SPI","qy sendWinNotification price="+won+" reason="+price);
        try {
            if (mQySplashAd == null) {
                AdLog.debug("galtedor_SPI","qy loss ad null");
            }
            // A null ad makes parsePrice return 0, so the else branch runs and no notification is
            // sent.
            int filP = parsePrice(mQySplashAd);
            if (filP > 0) {
                AdLog.debug("galtedor_SPI","qy sendLossNotification price="+won+" reason="+price);
                QyBidNotifier.notifyLoss(mQySplashAd,1);
            } else {
                AdLog.info("galtedor_SPI","qy sendLossNotification not need");
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void sendWinNotification(int price) {
        // The notifier receives the raw price parsed from the ad, not the price argument; with no
        // positive raw price nothing is sent.
        AdLog.debug("galtedor_SPI","qy sendWinNotification price="+price);
        try {
            if (mQySplashAd == null) {
                AdLog.debug("galtedor_SPI","qy win ad null");
            }
            int filP = parsePrice(mQySplashAd);
            if (filP > 0) {
                AdLog.debug("galtedor_SPI","qy sendWinNotification success");
                QyBidNotifier.notifyWin(mQySplashAd, filP);
            } else {
                AdLog.info("galtedor_SPI","qy sendWinNotification not need");
            }
        } catch (Throwable e) {

        }
    }


    /**
     * The config fields are filled only while adData is set; the five computed prices are always
     * copied.
     */
    private PriceInfo buildReportData(int p1, int p2, int p3, int p4, int p5) {
        PriceInfo report = new PriceInfo();
        if (adData != null) {
            report.floorPrice = adData.getFloorPrice();
            report.basePrice = adData.getBasePrice();
            report.fixedPrice = adData.getFixedPrice();
            report.bidType = adData.getBidType();
            report.discountRate = adData.getDiscountRate();
        }
        report.ecpm = p1;
        report.finalPrice = p2;
        report.settlementPrice = p3;
        report.rawPrice = p4;
        report.discountedPrice = p5;
        return report;
    }

    /**
     * Bid type 0 gives -1, type 1 the discounted price, type 2 the configured fixed price and any
     * other type 0; a missing config also gives 0 through the catch.
     */
    private int computeFinalPrice(IQySplash ad) {
        try {
            if (adData.getBidType() == 0) {
                return -1;
            } else if (adData.getBidType() == 1) {
                return computeDiscountedPrice(ad);
            } else if (adData.getBidType() == 2) {
                return adData.getFixedPrice();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Falls back to the config's base price when the raw price is below 1: with no "price" extra
     * and base price 300, the result is 300.
     */
    private int readPrice(IQySplash ad) {
        if (ad != null) {
            try {
                int p = parsePrice(ad);
                if (p < 1) {
                    p = adData.getBasePrice();
                }
                return p;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    private int computeDiscountedPrice(IQySplash ad) {
        try {
            int p = readPrice(ad);
            // If parseRate turns the configured rate into 0.2, a read price of 1000 gives
            // (int)(1000 * 0.8) = 800; a rate above 1 would go negative and is clamped to 0.
            int r = (int) (p * (1f - PriceUtil.parseRate(adData.getDiscountRate())));
            if (r < 0) {
                r = 0;
            }
            return r;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike computeFinalPrice, bid type 0 settles at the fixed price; type 1 uses the discounted
     * price, type 2 the fixed price and any other type 0.
     */
    private int computeSettlementPrice(IQySplash ad) {
        try {
            if (adData.getBidType() == 0) {
                return adData.getFixedPrice();
            } else if (adData.getBidType() == 1) {
                return computeDiscountedPrice(ad);
            } else if (adData.getBidType() == 2) {
                return adData.getFixedPrice();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only bid type 1 can be invalid; any exception, such as a missing config, counts as valid.
     */
    private boolean isPriceInvalid(IQySplash ad) {
        try {
            if (adData.getBidType() == 1) {
                int p = readPrice(ad);
                return p < 1;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
