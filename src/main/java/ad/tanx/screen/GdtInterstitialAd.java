/*
 * Loads one interstitial ad through the SDK's UnifiedInterstitialAD. Once the ad renders, it
 * checks the ad against the configured bid floor. It forwards clicks, exposures, closes and errors
 * to an InterstitialAdListener and reports each event through AdReporter. load stores the config
 * values that every later report reads, so it must run before show, the report methods and the bid
 * notifications. Prices start from the ad's eCPM in getEcpmOrLowest; getPriceByType,
 * getSettlePrice and getDiscountedPrice apply the bid mode and discount, and buildBiddingInfo
 * bundles them into a PriceInfo. requestId is set only when rendering succeeds, so reports sent
 * earlier carry null.
 */
package ad.tanx.screen;

import android.app.Activity;
import android.content.Context;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;
import app.permissions.VideoOptionHelper;
import bidding.BidReporter;
import manager.AdContextManager;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

public class GdtInterstitialAd implements InterstitialAdapter {

    /**
     * Stays 0 until load copies it from the config.
     */
    private int adType = 0;
    /**
     * Created in load and cleared by release. Every price helper returns 0 when this is null.
     */
    private UnifiedInterstitialAD ad;
    private Context context;
    private AdConfig adConfig;
    private String slotId;
    private String posId;
    private String requestToken;
    /**
     * Generated in onRenderSuccess and null until then. A later load that renders again replaces
     * it.
     */
    private String requestId;
    private String traceId;
    private String extra;
    private InterstitialAdListener listener;
    /**
     * context, listener and adConfig are stored before any check, so the error callbacks below can
     * already use them. An unavailable SDK gives 100162, and a context that is not an Activity
     * gives 100164, because the ad constructor needs an Activity. The load result arrives later
     * through adListener. Any throwable raised while setting up or starting the load becomes
     * 100163.
     */
    @Override
    public void load(AdConfig adConfig, InterstitialAdListener interstitialAdListener) {
        this.context = adConfig.getContext();
        this.listener = interstitialAdListener;
        this.adConfig = adConfig;
        if (SdkChecker.isAvailable()) {
            AdLog.debug("galtedor_interstitial", "getAd, gdt aar ok");
        } else {
            AdLog.debug("galtedor_interstitial", "getAd, gdt aar failed");
            if (interstitialAdListener != null) {
                interstitialAdListener.onADError(100162);
            }
            return;
        }
        try {
            adType = adConfig.getAdType();
            slotId = this.adConfig.getSlotId();
            extra = this.adConfig.getExtra();
            posId = this.adConfig.getPosId();
            requestToken = adConfig.getRequestToken();
            traceId = adConfig.getTraceId();
            if (!(this.context instanceof Activity)) {
                InterstitialAdListener currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onADError(100164);
                }
                return;
            }
            // Shaking is turned on only when it is enabled and not disabled. The global extra data
            // is cleared for the other loads, so a later load does not keep it.
            if (!adConfig.isShakeDisabled() && adConfig.isShakeEnabled()) {
                Map<String, String> map = new HashMap<>();
                map.put("shakable", "1");
                AdLog.debug("galtedor_interstitial", "gdt shakable open");
                GlobalSetting.setExtraUserData(map);
            } else {
                GlobalSetting.setExtraUserData(new HashMap<String, String>());
            }
            // Captured as a final local so the anonymous listener can pass it to the load reports.
            // The render log rereads getBidMode directly instead.
            final int bidType = adConfig.getBidMode();
            AdContextManager contextManager = AdContextManager.getInstance();
            Context managerContext = this.context;
            AdConfig managerConfig = this.adConfig;
            // Runs on every load, before the ad object exists.
            contextManager.init(managerContext, managerConfig);
            // The SDK calls these after loadAD. They reach adapter state through
            // GdtInterstitialAd.this, so once release clears listener, they forward nothing more
            // to the client.
            UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADClicked() {
                    AdLog.debug("galtedor_interstitial", "gdt onADClicked");
                    try {
                        if (GdtInterstitialAd.this.listener != null) {
                            GdtInterstitialAd.this.listener.onClick(GdtInterstitialAd.this.buildAdInfo());
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // The price is rebuilt at click time from the ad's current eCPM. An
                        // exception here drops only the click report, because the client callback
                        // above has already run.
                        PriceInfo priceInfo = GdtInterstitialAd.this.buildBiddingInfo(GdtInterstitialAd.this.getEcpmOrLowest(ad), GdtInterstitialAd.this.getPriceByType(ad), GdtInterstitialAd.this.getSettlePrice(ad), GdtInterstitialAd.this.getEcpm(ad), GdtInterstitialAd.this.getDiscountedPrice(ad));
                        AdReporter.reportClick(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, priceInfo);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onADClosed() {
                    AdLog.debug("galtedor_interstitial", "gdt onADClosed");
                    if (GdtInterstitialAd.this.listener != null) {
                        GdtInterstitialAd.this.listener.onAdClosed();
                    }
                }

                @Override
                public void onADExposure() {
                    AdLog.debug("galtedor_interstitial", "gdt onADExposure");
                    PriceInfo priceInfo = GdtInterstitialAd.this.buildBiddingInfo(GdtInterstitialAd.this.getEcpmOrLowest(ad), GdtInterstitialAd.this.getPriceByType(ad), GdtInterstitialAd.this.getSettlePrice(ad), GdtInterstitialAd.this.getEcpm(ad), GdtInterstitialAd.this.getDiscountedPrice(ad));
                    // The client hears of the exposure only while the ad is still held. After
                    // release, the exposure is reported without price data instead.
                    if (GdtInterstitialAd.this.listener != null && GdtInterstitialAd.this.ad != null) {
                        GdtInterstitialAd.this.listener.onExposure(priceInfo, GdtInterstitialAd.this.buildAdInfo());
                    }
                    try {
                        if (GdtInterstitialAd.this.ad != null) {
                            AdReporter.reportExposure(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, priceInfo);
                        } else {
                            AdReporter.reportExposureWithoutAd(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId,3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onADLeftApplication() {
                    AdLog.debug("galtedor_interstitial", "gdt onADLeftApplication");
                }

                @Override
                public void onADOpened() {
                    AdLog.debug("galtedor_interstitial", "gdt onADOpened");
                }

                @Override
                public void onADReceive() {
                    AdLog.debug("galtedor_interstitial", "gdt onADReceive");
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Every SDK error maps to 100172 for the client. The SDK's own code and
                    // message go only to the debug log.
                    try {
                        if (GdtInterstitialAd.this.listener != null) {
                            GdtInterstitialAd.this.listener.onADError(100172);
                        }
                        AdLog.debug("galtedor_interstitial", "gdt onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onRenderFail() {
                    AdLog.debug("galtedor_interstitial", "gdt onRenderFail");
                }

                @Override
                public void onRenderSuccess() {
                    // This decides whether the load counts. With a positive floor, the ad must
                    // pass isInvalidAd and its eCPM-or-default must reach the floor. Otherwise the
                    // SDK gets a loss with reason 0 and the client gets 100176. Example: floor 500
                    // with eCPM 300 fails with load-fail code 1. In bid mode 1, eCPM 0 with
                    // default price 0 fails as invalid with code 5.
                    try {
                        MhExtSdk.logi("galtedor_interstitial", "filP=" + adConfig.getBidFloor());
                        // Must be assigned before the reports below, so that they and buildAdInfo
                        // carry this id.
                        GdtInterstitialAd.this.requestId = FeePresenter.newRequestId();
                        int ecpmOrLowest = GdtInterstitialAd.this.getEcpmOrLowest(ad);
                        int priceByType = GdtInterstitialAd.this.getPriceByType(ad);
                        int settlePrice = GdtInterstitialAd.this.getSettlePrice(ad);
                        PriceInfo priceInfo = GdtInterstitialAd.this.buildBiddingInfo(ecpmOrLowest, priceByType, settlePrice, GdtInterstitialAd.this.getEcpm(ad), GdtInterstitialAd.this.getDiscountedPrice(ad));
                        MhExtSdk.logi("galtedor_interstitial", "gdt type=" + adConfig.getBidMode() + " p1=" + ecpmOrLowest + " p2=" + priceByType + " p3=" + settlePrice);
                        // A floor of 0 or less skips every price check and reports success with
                        // code 1. A bid that passes reports code 2.
                        if (GdtInterstitialAd.this.adConfig.getBidFloor() > 0) {
                            if (GdtInterstitialAd.this.isInvalidAd(ad)) {
                                AdLog.debug("galtedor_interstitial", "gdt invalid fail");
                                GdtInterstitialAd.this.notifyBidResult(ad, 0);
                                AdReporter.reportLoadFail(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, 5, bidType, priceInfo);
                                if (GdtInterstitialAd.this.listener != null) {
                                    GdtInterstitialAd.this.listener.onADError(100176);
                                    return;
                                }
                                return;
                            } else if (ecpmOrLowest < GdtInterstitialAd.this.adConfig.getBidFloor()) {
                                AdLog.debug("galtedor_interstitial", "gdt  final price load bidding fail");
                                GdtInterstitialAd.this.notifyBidResult(ad, 0);
                                AdReporter.reportLoadFail(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, 1, bidType, priceInfo);
                                if (GdtInterstitialAd.this.listener != null) {
                                    GdtInterstitialAd.this.listener.onADError(100176);
                                    return;
                                }
                                return;
                            } else {
                                AdLog.debug("galtedor_interstitial", "gdt  final price bidding success");
                                AdReporter.reportLoadSuccess(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, 2, bidType, priceInfo);
                                if (GdtInterstitialAd.this.listener != null) {
                                    GdtInterstitialAd.this.listener.onADReceive();
                                }
                            }
                        } else {
                            AdLog.debug("galtedor_interstitial", "gdt success  no need bid");
                            AdReporter.reportLoadSuccess(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, 1, bidType, priceInfo);
                            if (GdtInterstitialAd.this.listener != null) {
                                GdtInterstitialAd.this.listener.onADReceive();
                            }
                        }
                        GdtInterstitialAd.this.afterRender();
                    } catch (Exception e) {
                        AdLog.error("galtedor_interstitial", "gdt Exception", e);
                        AdReporter.reportLoadFail(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adType, GdtInterstitialAd.this.slotId, 3, 1, GdtInterstitialAd.this.requestToken, GdtInterstitialAd.this.traceId, GdtInterstitialAd.this.requestId, 6, bidType, (PriceInfo) null);
                        if (GdtInterstitialAd.this.listener != null) {
                            GdtInterstitialAd.this.listener.onADError(100168);
                        }
                    }
                }

                @Override
                public void onVideoCached() {
                }
            };
            // The cast holds because of the Activity check above. posId is the placement the SDK
            // loads.
            this.ad = new UnifiedInterstitialAD((Activity) this.context, adConfig.getPosId(), adListener);
            this.ad.setVideoOption(VideoOptionHelper.buildVideoOption(adConfig.getVideoWidth(), adConfig.getVideoHeight()));
            // The load is asynchronous, so load returns before any ad is available.
            this.ad.loadAD();
        } catch (Throwable t) {
            t.printStackTrace();
            InterstitialAdListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onADError(100163);
            }
        }
    }

    /**
     * Only bid mode 1 can mark an ad invalid, when its eCPM-or-default is below 1. An exception
     * counts as valid.
     */
    private boolean isInvalidAd(UnifiedInterstitialAD unifiedInterstitialAD) {
        try {
            if (this.adConfig.getBidMode() == 1 && getEcpmOrLowest(unifiedInterstitialAD) < 1) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public String getBidToken() {
        return this.traceId;
    }

    /**
     * Scales the eCPM-or-default by the bid ratio and truncates. Example: ratio 0.9 and eCPM 333
     * give 299. notifyBidResult uses this as the loss price.
     */
    private int calcRandomPrice() {
        return (int) (PriceUtil.getBidRatio() * getEcpmOrLowest(this.ad));
    }

    @Override
    public int getDiscountPrice() {
        return getDiscountedPrice(this.ad);
    }

    /**
     * adStyle 1 and sourceType 3 are fixed; sourceType matches the 3 passed in every report.
     * requestId is null until a render succeeds.
     */
    private AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo();
        adInfo.adStyle = 1;
        adInfo.sourceType = 3;
        adInfo.requestId = getRequestId();
        adInfo.requestToken = this.requestToken;
        adInfo.traceId = this.traceId;
        adInfo.slotId = this.slotId;
        return adInfo;
    }

    /**
     * Returns requestToken, while getBidToken returns traceId.
     */
    @Override
    public String getSourceId() {
        return this.requestToken;
    }

    @Override
    public int getEcpmValue() {
        return getEcpmOrLowest(this.ad);
    }

    /**
     * This is the raw SDK value with no default substituted. It is 0 for a null ad or when getECPM
     * throws. The bid notifications use it to decide whether the SDK needs a result at all.
     */
    private int getEcpm(UnifiedInterstitialAD unifiedInterstitialAD) {
        int ecpm = 0;
        if (unifiedInterstitialAD != null) {
            try {
                ecpm = unifiedInterstitialAD.getECPM();
            } catch (Exception ignored) {
            }
        }
        return ecpm;
    }

    @Override
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Returns posId, the SDK placement, not the slotId field that the reports carry.
     */
    @Override
    public String getSlotId() {
        return this.posId;
    }

    @Override
    public int getBidTypePrice() {
        return getPriceByType(this.ad);
    }

    /**
     * This is the settle price for the current bid mode.
     */
    @Override
    public int getFallbackValue() {
        return getSettlePrice(this.ad);
    }

    @Override
    public String getSourceTag() {
        return this.extra;
    }

    @Override
    public void reportFailure() {
        AdReporter.reportFailure(this.context, this.adType, this.slotId, 3, 1, this.requestToken, this.traceId, this.requestId);
    }

    /**
     * Call only after a successful load. Before load or after release the ad is null, and the
     * resulting exception becomes 100166, as does any failure inside the SDK.
     */
    @Override
    public void show() {
        try {
            this.ad.show();
        } catch (Throwable t) {
            AdLog.error("galtedor_interstitial", "gdt show Exception", t);
            InterstitialAdListener interstitialAdListener = this.listener;
            if (interstitialAdListener != null) {
                interstitialAdListener.onADError(100166);
            }
        }
    }

    @Override
    public void reportStart() {
        AdReporter.reportStart(this.context, this.adType, this.slotId, 3, 1, this.requestToken, this.traceId, this.requestId);
    }

    @Override
    public void reportBidInfo() {
        try {
            // Prices are computed at call time. Any exception drops the report silently.
            AdReporter.reportBidInfo(this.context, this.adType, this.slotId, 3, 1, this.requestToken, this.traceId, this.requestId, buildBiddingInfo(getEcpmOrLowest(this.ad), getPriceByType(this.ad), getSettlePrice(this.ad), getEcpm(this.ad), getDiscountedPrice(this.ad)));
        } catch (Exception ignored) {
        }
    }

    /**
     * A loss with reason 1 is sent only when the raw eCPM is positive. A null ad is logged and
     * then skipped, because getEcpm returns 0 for it.
     */
    @Override
    public void onBidFail() {
        try {
            if (this.ad == null) {
                AdLog.debug("galtedor_interstitial", "gdt loss ad null");
            }
            if (getEcpm(this.ad) > 0) {
                AdLog.debug("galtedor_interstitial", "gdt bidFail ");
                notifyBidResult(this.ad, 1);
                return;
            }
            AdLog.warn("galtedor_interstitial", "gdt bidFail not need");
        } catch (Throwable ignored) {
        }
    }

    /**
     * The loss is sent with the winner's price and the reason that the caller gives.
     */
    @Override
    public void sendLossNotification(int price, int reason) {
        try {
            // The raw eCPM is checked, so an ad priced only by the default never gets a loss
            // notice.
            if (getEcpm(this.ad) > 0) {
                AdLog.debug("galtedor_interstitial", "gdt sendLossNotification price=" +price+" reason="+reason);
                BidReporter.reportLoss(this.ad, reason, price);
                return;
            }
            AdLog.warn("galtedor_interstitial", "gdt sendLossNotification not need");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports the win at the ad's own raw eCPM, and only when that eCPM is positive.
     */
    @Override
    public void sendWinNotification(int price) {
        try {
            if (this.ad == null) {
                AdLog.debug("galtedor_interstitial", "gdt win ad null");
            }
            int ecpm = getEcpm(this.ad);
            if (ecpm > 0) {
                AdLog.debug("galtedor_interstitial", "gdt sendWinNotification success");
                BidReporter.reportWin(this.ad, ecpm);
                return;
            }
            AdLog.warn("galtedor_interstitial", "gdt sendWinNotification not need");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Later SDK callbacks then reach no client, and the price helpers return 0. The ids and config
     * stay, so the report methods still carry the old values.
     */
    @Override
    public void release() {
        this.ad = null;
        this.listener = null;
    }

    /**
     * When adConfig is null, the config fields keep PriceInfo's defaults. The five prices are
     * stored as given.
     */
    private PriceInfo buildBiddingInfo(int ecpm, int priceByType, int settlePrice, int ecpmValue, int discountedPrice) {
        PriceInfo priceInfo = new PriceInfo();
        AdConfig config = this.adConfig;
        if (config != null) {
            priceInfo.bidFloor = config.getBidFloor();
            priceInfo.defaultPrice = this.adConfig.getDefaultPrice();
            priceInfo.fixedPrice = this.adConfig.getFixedPrice();
            priceInfo.bidMode = this.adConfig.getBidMode();
            priceInfo.discountConfig = this.adConfig.getDiscountConfig();
        }
        priceInfo.ecpm = ecpm;
        priceInfo.priceByType = priceByType;
        priceInfo.settlePrice = settlePrice;
        priceInfo.ecpmValue = ecpmValue;
        priceInfo.discountedPrice = discountedPrice;
        return priceInfo;
    }

    /**
     * Callers pass reason 0 for a failed floor check and 1 for a lost bid. Any throwable from the
     * reporter is swallowed.
     */
    private void notifyBidResult(UnifiedInterstitialAD unifiedInterstitialAD, int reason) {
        if (unifiedInterstitialAD != null) {
            try {
                BidReporter.reportLoss(unifiedInterstitialAD, reason, calcRandomPrice());
            } catch (Throwable ignored) {
            }
        }
    }

    private void afterRender() {
    }

    /**
     * Bid mode 0 gives -1, mode 1 the discounted price and mode 2 the fixed price. Any other mode,
     * or an exception such as a null adConfig, gives 0.
     */
    private int getPriceByType(UnifiedInterstitialAD unifiedInterstitialAD) {
        try {
            if (this.adConfig.getBidMode() == 0) {
                return -1;
            }
            if (this.adConfig.getBidMode() == 1) {
                return getDiscountedPrice(unifiedInterstitialAD);
            }
            if (this.adConfig.getBidMode() == 2) {
                return this.adConfig.getFixedPrice();
            }
            return 0;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * The default price replaces an SDK eCPM below 1. Example: eCPM 0 with default 200 gives 200,
     * and eCPM 350 gives 350. A null ad or a throwing call gives 0.
     */
    private int getEcpmOrLowest(UnifiedInterstitialAD unifiedInterstitialAD) {
        if (unifiedInterstitialAD != null) {
            try {
                int ecpm = unifiedInterstitialAD.getECPM();
                return ecpm < 1 ? this.adConfig.getDefaultPrice() : ecpm;
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Applies the rate from the discount config and clamps at 0. Example: eCPM 400 with rate 0.25
     * gives (int)(400 × 0.75) = 300, and a rate above 1 gives 0.
     */
    private int getDiscountedPrice(UnifiedInterstitialAD unifiedInterstitialAD) {
        try {
            return Math.max((int) (getEcpmOrLowest(unifiedInterstitialAD) * (1.0f - PriceUtil.getDiscountRate(this.adConfig.getDiscountConfig()))), 0);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Differs from getPriceByType only in bid mode 0, which settles at the fixed price instead of
     * -1.
     */
    private int getSettlePrice(UnifiedInterstitialAD unifiedInterstitialAD) {
        try {
            if (this.adConfig.getBidMode() == 0) {
                return this.adConfig.getFixedPrice();
            }
            if (this.adConfig.getBidMode() == 1) {
                return getDiscountedPrice(unifiedInterstitialAD);
            }
            if (this.adConfig.getBidMode() == 2) {
                return this.adConfig.getFixedPrice();
            }
            return 0;
        } catch (Exception ignored) {
            return 0;
        }
    }
}
