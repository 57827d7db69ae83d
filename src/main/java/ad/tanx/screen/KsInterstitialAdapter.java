/*
 * Wraps one KsAdSDK interstitial ad behind InterstitialAdapter: load stores the AdConfig and its
 * ids, asks the SDK for ads, and keeps the first one returned only if it passes the floor-price
 * check, then calls onADReceive. show attaches an interaction listener and displays the kept ad on
 * the Activity from the config, sending exposures and clicks both to the listener and to
 * AdReporter with a PriceInfo. Prices are worked out on demand from the ad and adConfig by a few
 * helpers, chosen by getPriceType() 0, 1 or 2. load must run before show and the reporting
 * methods, since they read the fields it sets, and release drops the ad and the listener.
 */
package ad.tanx.screen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.List;

import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import preload.AdPreloadManager;

/**
 * Holds at most one kept ad in ksAd: a later load replaces it only when a new ad passes, so a
 * failed load leaves any earlier ad in place.
 */
public class KsInterstitialAdapter implements InterstitialAdapter {
    /*adapter回调接口*/
    private InterstitialAdListener listener;
    /*快手插屏广告对象*/
    private KsInterstitialAd ksAd;
    /*上下文*/
    private Context context;
    /*广告位配置信息*/
    private AdConfig adConfig;
    /**
     * Stays 0 until load copies config.getAdType(); every report call passes it along.
     */
    private int requestIndex;
    /**
     * Ids copied from AdConfig in load, null until then; requestId stays null until an SDK load
     * returns at least one ad.
     */
    private String adPositionId;
    private String sourceTag;
    private String channelId;
    private String sspId;
    private String requestId;
    private String slotId;

    public KsInterstitialAdapter() {
        requestIndex = 0;
    }

    /*
     * 检测广告是否有效
     * */
    private boolean isInvalidAd(KsInterstitialAd ad) {
        // Only a getPriceType() of 1 with a price below 1, after the getDefaultPrice() fallback,
        // counts as invalid. Any exception, such as a null adConfig, counts as valid.
        try {
            //类型为1(动态出价)时,拿不到有效价格即视为无效广告
            if (adConfig.getPriceType() == 1 && getEcpmOrDefault(ad) < 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 计算竞败上报时的竞胜ecpm
     */
    private int computeBidFloor(KsInterstitialAd ad) {
        // Truncates toward zero: a factor of 1.2 on an ecpm of 500 gives 600. Reads the ad whose
        // loss is reported, whether or not it is the one kept.
        return (int) (PriceUtil.getBidRatio() * getEcpmOrDefault(ad));
    }

    /**
     * 构造回调给外部的广告信息
     */
    private AdInfo buildAdResult() {
        // A new object on each call, filled from the ids load stored, so every exposure and click
        // callback gets its own instance.
        AdInfo ar = new AdInfo();
        ar.c = 2;
        ar.b = 3;
        ar.f = getRequestId();
        ar.d = channelId;
        ar.e = sspId;
        ar.a = adPositionId; //广告位id
        return ar;
    }


    /**
     * 通知广告接收
     */
    private void notifyAdReceived() {
        // ksAd has to be set before this runs, or the listener gets 100166 instead of onADReceive;
        // a throwing listener is caught here, so it cannot reach the load callback's catch and
        // trigger a second error report.
        try {
            //如果广告对象为空,回调加载失败
            if (ksAd == null) {
                if (listener != null) {
                    listener.onADError(100166);
                }
                return;
            }
            //回调广告实例
            if (listener != null) {
                listener.onADReceive();
            }
        } catch (Exception e) {
        }
    }


    /*
     * 获取渠道返回的原始ecpm
     * */
    private int getEcpm(KsInterstitialAd ad) {
        // The raw SDK price with no default substitution: 0 for a null ad or when getECPM throws,
        // which lets the win and loss notifications act only when the SDK really priced the ad.
        int ret = 0;
        try {
            if (ad == null) {
                return 0;
            }
            ret = ad.getECPM();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 构造上报参数
     */
    private PriceInfo buildReport(int ecpm, int biddingPrice, int finalBiddingPrice, int rawEcpm, int rawBiddingPrice) {
        // The config fields are written only when adConfig is set, so a report built before load
        // carries just the five prices passed in.
        PriceInfo pi = new PriceInfo();
        if (adConfig != null) {
            pi.a = adConfig.getFloorPrice(); //截断价
            pi.b = adConfig.getDefaultPrice(); //上游广告位配置固定价
            pi.c = adConfig.getBidPrice(); //媒体广告位ecpm固定值
            pi.i = adConfig.getPriceType(); //配置的出价类型
            pi.j = adConfig.getDiscountRate(); //利润率
        }
        pi.d = ecpm; //渠道价格,取不到时为上游广告位配置固定价
        pi.e = biddingPrice; //竞价值
        pi.f = finalBiddingPrice; //最终报价
        pi.g = rawEcpm; //原始Ecpm(未做转换,渠道返回)
        //原始竞价（按利润率折扣后的价格）
        pi.h = rawBiddingPrice;
        return pi;
    }

    /**
     * 上报竞败
     */
    private void reportExposureFailure(KsInterstitialAd ad, int sub_win_ecpm) {
        if (ad != null) {
            try {
                // Sends computeBidFloor of this ad as the winning ecpm, with 2 as the SDK reason
                // code; Throwable is caught so an SDK failure cannot break the load or
                // notification path that called it.
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.setWinEcpm(computeBidFloor(ad));//竞胜时的ecpm
                ad.reportAdExposureFailed(2, adExposureFailedReason);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取竞价价格
     */
    private int getBiddingPrice(KsInterstitialAd ad) {
        // The -1 for getPriceType() 0 differs from the 0 returned for any other getPriceType()
        // value or on an exception.
        try {
            //0.  不参竞
            if (adConfig.getPriceType() == 0) {
                return -1;
            }
            //1.  动态出价
            if (adConfig.getPriceType() == 1) {
                return getDiscountedPrice(ad);
            }
            //2.  固定价
            if (adConfig.getPriceType() == 2) {
                // For type 2 with getBidPrice() 800, this and getFallbackPrice both return 800
                // whatever the ad's ecpm is.
                return adConfig.getBidPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /*
     * 获取渠道ecpm,取不到时使用上游广告位配置固定价
     * */
    private int getEcpmOrDefault(KsInterstitialAd ad) {
        // An SDK price below 1 is replaced by adConfig.getDefaultPrice(). A null ad, or any
        // exception such as a null adConfig, gives 0.
        int ret = 0;
        try {
            if (ad == null) {
                return 0;
            }
            ret = ad.getECPM();
            if (ret < 1) {
                // An ad with getECPM() 0 and a default price of 300 gives 300; a default of 0
                // leaves 0, which isInvalidAd rejects under price type 1.
                ret = adConfig.getDefaultPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return ret;
    }

    /**
     * 计算按利润率折扣后的价格
     */
    private int getDiscountedPrice(KsInterstitialAd ad) {
        // If PriceUtil.getDiscountFactor returns 0.2 for getDiscountRate(), an ecpm of 1000 gives
        // (int)(1000 × 0.8) = 800. A rate above 1 makes the product negative, and the clamp turns
        // it into 0.
        int tempPrice = 0;
        try {
            float rate = 1.0f - PriceUtil.getDiscountFactor(adConfig.getDiscountRate());
            int ecpm = getEcpmOrDefault(ad);
            tempPrice = (int) (ecpm * rate);
            tempPrice = Math.max(tempPrice, 0);
        } catch (Exception e) {
        }
        return tempPrice;
    }

    /**
     * 获取最终价格
     */
    private int getFallbackPrice(KsInterstitialAd ad) {
        // Same as getBiddingPrice, except that getPriceType() 0 yields adConfig.getBidPrice()
        // instead of -1.
        int fallbackPrice = 0;
        try {
            //0.  不参竞,使用媒体广告位ecpm固定值
            if (adConfig.getPriceType() == 0) {
                return adConfig.getBidPrice();
            }
            //1.  动态出价
            if (adConfig.getPriceType() == 1) {
                return getDiscountedPrice(ad);
            }
            //2.  固定价
            if (adConfig.getPriceType() == 2) {
                return adConfig.getBidPrice();
            }
        } catch (Exception e) {
        }
        return fallbackPrice;
    }


    @Override
    public void sendWinNotification(int price) {
        // Sends the kept ad's own raw ecpm to setBidEcpm; the price argument only reaches the log,
        // and when the SDK gave no price (0) nothing is sent.
        AdLog.d("galtedor_interstitial", "ks sendWinNotification price=" + price);
        try {
            if (null != ksAd) {
                int ecpm = getEcpm(ksAd);
                if (ecpm > 0) {
                    AdLog.d("galtedor_interstitial", "ks sendWinNotification price=" + price);
                    ksAd.setBidEcpm(ecpm);//竞胜
                } else {
                    AdLog.warn("galtedor_interstitial", "ks sendWinNotification not need");
                }
            } else {
                AdLog.warn("galtedor_interstitial", "ks sendWinNotification ad is null");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        AdLog.d("galtedor_interstitial", "ks sendLossNotification price=" + price + " reason=" + reason);
        try {
            // getEcpm returns 0 for a null ksAd, so a loss is reported only for a kept ad with a
            // real SDK price; price and reason are only logged.
            if (getEcpm(ksAd) > 0) {
                if (null != ksAd) {
                    reportExposureFailure(ksAd, 1);//上报竞败
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void reportBidFail() {
        try {
            // Same gate as sendLossNotification; it differs only in also logging the skipped case.
            if (getEcpm(ksAd) > 0) {
                AdLog.d("galtedor_interstitial", "ks bidFail ");
                reportExposureFailure(ksAd, 1);
            } else {
                AdLog.warn("galtedor_interstitial", "ks bidFail not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void reportAdCache() {
        // Carries the request id of the last SDK load that returned ads, or null if none has; the
        // constant pair 3, 2 appears in every AdReporter call in this class.
        AdReporter.reportClickWithoutPrice(context, requestIndex, adPositionId, 3, 2, channelId, sspId, requestId);
    }

    @Override
    public int getBidPrice() {
        // -1 when getPriceType() is 0; for getPriceType() 1 it is 0 until an ad is kept.
        return getBiddingPrice(ksAd);
    }

    @Override
    public void load(AdConfig config, final InterstitialAdListener listener) {
        // context, listener and adConfig are stored before the SDK check, so even after an error
        // path later calls such as show read this config.
        this.context = config.getContext();
        this.listener = listener;
        this.adConfig = config;
        // When SdkChecker reports the SDK unavailable, only error 100162 is sent and none of the
        // ids are set.
        if (SdkChecker.isKsAvailable()) {
            AdLog.d("galtedor_interstitial", "getAd, ks aar ok");
            try {
                // requestIndex and the ids are read from config once here and then passed to each
                // AdReporter call this adapter makes.
                this.requestIndex = config.getAdType();
                this.adPositionId = adConfig.getSessionId();
                this.sourceTag = adConfig.getCreativeId();
                this.slotId = adConfig.getSlotId();
                this.channelId = config.getSourceId();
                this.sspId = config.getPlacementId();
                // A non-Activity context still loads, so the listener can get 100164 and later
                // onADReceive; show then fails its Activity cast and reports 100166.
                if (!(this.context instanceof Activity)) {//非Activity上下文时回调错误,但仍继续加载
                    if (this.listener != null) {
                        this.listener.onADError(100164);
                    }
                }
                // Only the preload call gets the application context; the stored context stays the
                // original one that show casts to Activity.
                final Context context2 = context.getApplicationContext();
                // The price type is captured now and sent with each load result report from the
                // callback.
                final int _bid_type = config.getPriceType();
                // Removes every L before parsing, so a slot id of 123L becomes 123; a value that
                // still is not a number throws NumberFormatException, caught below as error
                // 100163.
                final long iKuaiShouId = Long.parseLong(config.getSlotId().replace("L", ""));
                AdPreloadManager.getInstance().preload(context2, config);
                KsScene kuaiShouAdScene = new KsScene.Builder(iKuaiShouId)
                        .build();
                KsLoadManager kuaiShouLoadManager = KsAdSDK.getLoadManager();

                kuaiShouLoadManager.loadInterstitialAd(kuaiShouAdScene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AdLog.d("galtedor_interstitial", "ks onError code=" + code + "  " + msg);
                        // SDK code 40003 maps to 100172, the same code sent for an empty ad list;
                        // any other code maps to 100167.
                        if (40003 == code) {
                            if (null == KsInterstitialAdapter.this.listener) {
                                return;
                            }
                            KsInterstitialAdapter.this.listener.onADError(100172);
                        } else {
                            if (null == KsInterstitialAdapter.this.listener) {
                                return;
                            }
                            KsInterstitialAdapter.this.listener.onADError(100167);
                        }
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                        // Only logged; the ads themselves arrive in onInterstitialAdLoad.
                        AdLog.d("galtedor_interstitial", "ks onRequestResult num" + adNumber);
                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAds) {
                        try {
                            if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                                KsInterstitialAdapter.this.requestId = FeePresenter.generateRequestId();
                                // Only the first returned ad is considered, and any others in the
                                // list are ignored.
                                KsInterstitialAd ad11 = ksInterstitialAds.get(0);
                                // All five prices are computed from the candidate ad rather than
                                // ksAd, because ksAd is assigned only once the ad passes.
                                int p1 = getEcpmOrDefault(ad11);//获取渠道的竞价值,没有获取到渠道的竞价值那么获取上游广告位配置固定价
                                int p2 = getBiddingPrice(ad11);
                                int p3 = getFallbackPrice(ad11);
                                int rawEcpm = getEcpm(ad11);
                                int rawBiddingPrice = getDiscountedPrice(ad11);
                                PriceInfo pi = buildReport(p1, p2, p3, rawEcpm, rawBiddingPrice);
                                MhExtSdk.logi("galtedor_interstitial", "filP=" + config.getFloorPrice());
                                MhExtSdk.logi("galtedor_interstitial", "ks type=" + adConfig.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3 + " 截断价=" + adConfig.getFloorPrice()
                                        + " 利润率=" + adConfig.getDiscountRate() + " 上游广告位配置固定价=" + adConfig.getDefaultPrice() + "  媒体广告位ecpm固定值=" + adConfig.getBidPrice());
                                //有截断价
                                if (config.getFloorPrice() > 0) {
                                    /*检测是否是有效广告*/
                                    boolean bRet = isInvalidAd(ad11);
                                    // Reached only with a floor price above 0: under price type 1
                                    // an ad with neither an SDK price nor a default price is
                                    // dropped first, with load-fail reason 5.
                                    if (bRet) {//如果为true表示为无效广告
                                        //广告无效
                                        AdLog.d("galtedor_interstitial", "ks invalid fail");
                                        if (KsInterstitialAdapter.this.listener != null) {
                                            KsInterstitialAdapter.this.listener.onADError(100176);
                                        }
                                        // The dropped ad still gets a loss report to the SDK,
                                        // while ksAd keeps whatever earlier ad it held.
                                        reportExposureFailure(ad11, 0);
                                        AdReporter.reportLoadFail(context, requestIndex, adPositionId, 3, 2, channelId, sspId, KsInterstitialAdapter.this.getRequestId(), 5, _bid_type, pi);
                                        return;

                                    }

                                    //有截断价时,拿着价格与截断价比较
                                    if (p1 >= adConfig.getFloorPrice()) {
                                        // p1 met the floor, for example an ecpm of 500 against a
                                        // floor of 300; ksAd is set before notifyAdReceived
                                        // because that method treats a null ksAd as an error.
                                        AdLog.d("galtedor_interstitial", "ks  final price bidding success");
                                        //对比成功
                                        ksAd = ad11;
                                        AdReporter.reportLoadSuccess(context, requestIndex, adPositionId, 3, 2, channelId, sspId, KsInterstitialAdapter.this.getRequestId(), 2, _bid_type, pi);
                                        notifyAdReceived();
                                    } else {
                                        //竞价对比失败
                                        AdLog.d("galtedor_interstitial", "ks  final price load bidding fail");
                                        // Below the floor, for example p1 of 200 against 300: the
                                        // load-fail report uses reason 1 and ksAd is left
                                        // unchanged.
                                        if (KsInterstitialAdapter.this.listener != null) {
                                            KsInterstitialAdapter.this.listener.onADError(100176);
                                        }
                                        AdReporter.reportLoadFail(context, requestIndex, adPositionId, 3, 2, channelId, sspId, KsInterstitialAdapter.this.getRequestId(), 1, _bid_type, pi);
                                        reportExposureFailure(ad11, 0);
                                    }
                                } else {
                                    //无需竞价,没有截断价格
                                    AdLog.d("galtedor_interstitial", "ks success  no need bid");
                                    // With no floor any returned ad is kept whatever its price;
                                    // here onADReceive fires before the success report, the
                                    // reverse of the floor path, and the report uses reason 1
                                    // instead of 2.
                                    ksAd = ksInterstitialAds.get(0);
                                    notifyAdReceived();
                                    AdReporter.reportLoadSuccess(context, requestIndex, adPositionId, 3, 2, channelId, sspId, KsInterstitialAdapter.this.getRequestId(), 1, _bid_type, pi);
                                }

                            } else {
                                // A null or empty list is sent as 100172.
                                AdLog.d("galtedor_interstitial", "ks load no ad");
                                if (KsInterstitialAdapter.this.listener != null) {
                                    KsInterstitialAdapter.this.listener.onADError(100172);
                                }
                            }
                        } catch (Exception e) {
                            AdLog.error("galtedor_interstitial", "ks other Exception", e);
                            // Any exception after the list check is reported with reason 6 and no
                            // PriceInfo, and the listener gets 100168.
                            AdReporter.reportLoadFail(context, requestIndex, adPositionId, 3, 2, channelId, sspId, KsInterstitialAdapter.this.getRequestId(), 6, _bid_type, null);
                            if (KsInterstitialAdapter.this.listener != null) {
                                KsInterstitialAdapter.this.listener.onADError(100168);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // Covers failures before the request reaches the SDK, such as an unparsable slot
                // id or a null context, with error 100163.
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onADError(100163);
                }
            }
        } else {
            AdLog.d("galtedor_interstitial", "getAd, ks aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
        }
    }

    @Override
    public void show() {
        try {
            // show needs a kept ad and an Activity context: a null ksAd or a failed cast throws
            // into the catch below, which sends 100166.
            ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告曝光");

                    /*通知广告曝光*/
                    int p1 = getEcpmOrDefault(ksAd);//获取渠道的竞价值,没有获取到渠道的竞价值那么获取上游广告位配置固定价
                    // For the show report p2 is always the discounted price, whatever
                    // getPriceType() is, unlike the click and display reports.
                    int p2 = getDiscountedPrice(ksAd);
                    int p3 = getFallbackPrice(ksAd);
                    int rawEcpm = getEcpm(ksAd);
                    int rawBiddingPrice = getDiscountedPrice(ksAd);
                    PriceInfo pi = buildReport(p1, p2, p3, rawEcpm, rawBiddingPrice);
                    // The listener and AdReporter receive the same PriceInfo, the listener first.
                    if (listener != null) {
                        listener.onExposure(pi, buildAdResult()); //回调曝光事件
                    }
                    try {
                        // After release ksAd is null, so the show report goes out without prices,
                        // and the helpers above give 0 or config-only values.
                        if (null != ksAd) {
                            AdReporter.reportShow(context, requestIndex, adPositionId, 3, 2, channelId, sspId, getRequestId(), pi);
                        } else {
                            AdReporter.reportShow(context, requestIndex, adPositionId, 3, 2, channelId, sspId, getRequestId());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClicked() {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告点击");
                    /*广告点击回调*/
                    try {
                        // The listener call has its own try, so a throwing listener does not stop
                        // the click report below.
                        if (listener != null) {
                            listener.onClick(buildAdResult());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        int p1 = getEcpmOrDefault(ksAd);//获取渠道的竞价值,没有获取到渠道的竞价值那么获取上游广告位配置固定价
                        int p2 = getBiddingPrice(ksAd);
                        int p3 = getFallbackPrice(ksAd);
                        int rawEcpm = getEcpm(ksAd);
                        int rawBiddingPrice = getDiscountedPrice(ksAd);
                        PriceInfo pi = buildReport(p1, p2, p3, rawEcpm, rawBiddingPrice);
                        AdReporter.reportClick(context, requestIndex, adPositionId, 3, 2, channelId, sspId, getRequestId(), pi);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClosed() {
                    AdLog.d("galtedor_interstitial", "ks 用户点击插屏关闭按钮");
                    try {
                        if (listener != null) {
                            // Only the close button event is forwarded; page dismissal and the
                            // video events are only logged.
                            listener.onAdClosed();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPageDismiss() {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告关闭");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告播放开始");
                }

                @Override
                public void onSkippedAd() {
                    AdLog.d("galtedor_interstitial", "ks 插屏广告播放跳过");
                }
            });

            // Sound is enabled exactly when the config is not muted.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    // 是否开启声音
                    .videoSoundEnable(!adConfig.isMute())
                    .build();
            // Casts the context stored by load, not the application context used for preload.
            ksAd.showInterstitialAd((Activity) context, config);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getBidToken() {
        // The bid token is the placement id that load copied from the config, null before load.
        return sspId;
    }

    @Override
    public String getSourceId() {
        // config.getSourceId() as stored by load, null before load.
        return channelId;
    }

    @Override
    public void reportAdImpression() {
        // Reports without any PriceInfo, unlike reportAdDisplayEvent.
        AdReporter.reportExposure(context, requestIndex, adPositionId, 3, 2, channelId, sspId, getRequestId());
    }

    @Override
    public void reportAdDisplayEvent() {
        try {
            // With a kept ad it reports the bid prices; before any ad is kept, or after release,
            // it uses the no-price variant.
            if (null != ksAd) {
                PriceInfo pi;
                int p1 = getEcpmOrDefault(ksAd);//获取渠道的竞价值,没有获取到渠道的竞价值那么获取上游广告位配置固定价
                int p2 = getBiddingPrice(ksAd);
                int p3 = getFallbackPrice(ksAd);
                int rawEcpm = getEcpm(ksAd);
                int rawBiddingPrice = getDiscountedPrice(ksAd);
                pi = buildReport(p1, p2, p3, rawEcpm, rawBiddingPrice);
                AdReporter.reportBid(context, requestIndex, adPositionId, 3, 2, channelId, sspId, getRequestId(), pi);
            } else {
                AdReporter.reportBidNoPrice(context, requestIndex, adPositionId, 3, 2, channelId, sspId, getRequestId());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getSourceTag() {
        return sourceTag;
    }

    @Override
    public int getDiscountPrice() {
        // Computed from ksAd on each call, so it is 0 before an ad is kept and after release.
        return getDiscountedPrice(ksAd);
    }

    @Override
    public int getEcpmValue() {
        // 0 without a kept ad; otherwise the SDK ecpm, or the default price when that is below 1.
        return getEcpmOrDefault(ksAd);
    }

    @Override
    public int getFallbackValue() {
        // Unlike the two getters above, this can be non-zero without an ad, since price types 0
        // and 2 return getBidPrice().
        return getFallbackPrice(ksAd);
    }

    @Override
    public void release() {
        // Only the ad and listener are cleared; the config and ids remain, and SDK callbacks
        // arriving later find a null listener and send nothing to it.
        ksAd = null;
        listener = null;
    }


}
