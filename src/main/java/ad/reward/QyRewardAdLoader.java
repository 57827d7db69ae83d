/*
 * Adapts a Qy reward-video ad to RewardAdapter. load initializes the SDK client and requests one
 * ad. It then derives prices from the ad's own "price" extra and the AdConfig, and compares them
 * with the floor price to decide whether to cache or reject the ad. show later plays the stored ad
 * in an Activity, after binding a listener that forwards click, show, reward, completion, close
 * and error events to the RewardAdCallback and AdReporter. The price helpers, bid notices and show
 * read config, context and rewardAd as load left them, so they expect load to have run first.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.QyBidNotifier;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

import java.util.HashMap;

import w9.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import qy.QyAdUtils;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

public class QyRewardAdLoader implements RewardAdapter {

    private Context context;
    private RewardAdCallback callback;
    private AdConfig config;

    /**
     * Set only when the SDK reports a loaded ad; it stays null after a load error, and show then
     * reports 100166.
     */
    private IQyRewardVideoAd rewardAd = null;
    private int type = 0;
    private String adid;
    private String placeId;
    private String mediaId;
    private String codeId;
    private String tagId;
    /**
     * A fresh id is created for each loaded ad and is null until then, so request or load reports
     * sent before an ad arrives carry a null bid id.
     */
    private String mBidId;

    /**
     * 绑定广告事件监听器
     */
    private void bindClickEvent(final IQyRewardVideoAd ad) {
        try {
            // Binding happens in show, right before playback. A Throwable raised while binding is
            // only printed, and playback still starts.
            ad.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {

                @Override
                public void a() {

                    // A click reaches the host callback first, then a click report carrying
                    // freshly computed prices.
                    AdLog.debug("galtedor_RVAI", "onAdClick");

                    if (callback != null) {
                        callback.onAdClick(getAdInfo());
                    }

                    // Wrapped so that a failure while pricing or reporting cannot escape back into
                    // the SDK's listener call after the callback has already run.
                    try {

                        int secprice = getPrice(ad);
                        int p2 = getSecondaryValueByPrice(ad);
                        int p3 = getBidPrice(ad);
                        int p4 = readQyBidPrice(ad);
                        int p5 = getDiscountedPrice(ad);

                        PriceInfo priceInfo = buildPriceInfo(
                                secprice,
                                p2,
                                p3,
                                p4,
                                p5
                        );

                        AdReporter.reportClick(context, type, adid, 3, 7, placeId, tagId, mBidId, priceInfo);
                    } catch (Exception e) {

                    }

                }

                @Override
                public void b() {
                    AdLog.debug("galtedor_RVAI", "onAdClose");
                    if (callback != null) {
                        callback.onADClose();
                    }
                }

                // This event is neither logged nor forwarded.
                @Override
                public void c() {
                }

                @Override
                public void d() {

                    // Prices are computed again from the ad at show time with the same helpers
                    // used at load.
                    AdLog.debug("galtedor_RVAI", "onAdShow");

                    int secprice = getPrice(ad);
                    int p2 = getSecondaryValueByPrice(ad);
                    int p3 = getBidPrice(ad);
                    int p4 = readQyBidPrice(ad);
                    int p5 = getDiscountedPrice(ad);

                    PriceInfo priceInfo = buildPriceInfo(
                            secprice,
                            p2,
                            p3,
                            p4,
                            p5
                    );

                    if (null != callback) {
                        callback.onAdShow(priceInfo, getAdInfo());
                    }

                    AdReporter.reportShow(context, type, adid, 3, 7, placeId, tagId, mBidId, priceInfo);
                }

                @Override
                public void e(HashMap<String, Object> result) {
                    // The SDK's result map is not inspected, so any call here counts as a reward.
                    // Exceptions thrown by the host's onReward are swallowed.
                    AdLog.debug("galtedor_RVAI", "onRewardVerify");
                    try {
                        if (callback != null) {
                            callback.onReward();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void f() {
                    AdLog.debug("galtedor_RVAI", "onVideoComplete");
                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void g(int code, String msg) {
                    // Every playback error becomes the single code 102006, separate from the
                    // load-time codes; the SDK's code and message reach only the log.
                    AdLog.debug("galtedor_RVAI", "onVideoError code=" + code + " msg=" + msg);
                    if (callback != null) {
                        callback.onADError(102006);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取Bid价格
     */
    private int getBidPrice(IQyRewardVideoAd ad) {
        // Price types 0 and 2 bid the configured base price, type 1 bids the discounted ad price,
        // and any other type or a failure gives 0. For example, type 1 with a price of 200 and a
        // discount rate of 0.1 bids 180.
        try {
            if (config.getPriceType() == 0) {
                return config.getBasePrice();
            } else if (config.getPriceType() == 1) {
                return getDiscountedPrice(ad);
            } else if (config.getPriceType() == 2) {
                return config.getBasePrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 判断价格是否异常
     **/
    private boolean isInvalidPrice(IQyRewardVideoAd ad) {
        // Only price type 1 can be invalid. getPrice already falls back to the default price when
        // the ad's own price is below 1, so this is true only when that fallback is below 1 as
        // well, for example no "price" extra and a default of 0.
        try {
            if (config.getPriceType() == 1) {
                if (getPrice(ad) < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取二价
     */
    private int getSecondaryValueByPrice(IQyRewardVideoAd ad) {
        // The second price by type is -1 for type 0, the discounted ad price for type 1 and the
        // base price for type 2. Any other type or a failure gives 0.
        try {
            if (config.getPriceType() == 0) {
                return -1;
            } else if (config.getPriceType() == 1) {
                return getDiscountedPrice(ad);
            } else if (config.getPriceType() == 2) {
                return config.getBasePrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取缓存后的价格
     **/
    private int getPrice(IQyRewardVideoAd ad) {
        // Uses the ad's own "price" extra and falls back to the configured default when that extra
        // is missing, unparseable or below 1. So "150" gives 150, while no extra with a default of
        // 80 gives 80. A null ad gives 0 without consulting the default.
        try {
            if (ad != null) {
                int oPrice = readQyBidPrice(ad);
                if (oPrice < 1) {
                    oPrice = config.getDefaultPrice();
                }
                return oPrice;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取缓存后的折扣价
     **/
    private int getDiscountedPrice(IQyRewardVideoAd ad) {
        try {
            // Truncates price × (1 − rate) toward zero and clamps the result at 0. With price 199
            // and rate 0.1, the product 179.1 becomes 179; a rate above 1 yields 0, not a negative
            // price.
            int price = (int) (getPrice(ad) * (1 - PriceUtil.getDiscountRate(config.getDiscount())));
            return Math.max(price, 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 上报竞胜
     *
     * @param ad ad
     */
    private void BidSuccess(IQyRewardVideoAd ad) {
        if (ad != null) {
            try {
                // The win notice carries the effective price, including the default fallback.
                int oPrice = getPrice(ad);
                QyBidNotifier.notifyWin(ad, oPrice);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 上报竞败
     *
     * @param ad ad
     */
    private void BidFailed(IQyRewardVideoAd ad, int isc) {
        if (ad != null) {
            try {
                int price1 = getPrice(ad);
                // The loss price is the effective price scaled by PriceUtil's loss ratio and
                // truncated to int. isc is passed through unchanged: 0 from load's rejections and
                // 1 from the host's loss calls.
                int price = (int) (price1 * PriceUtil.getLossPriceRatio());
                QyBidNotifier.notifyLoss(ad, isc, price);
            } catch (Throwable e) {
            }
        }
    }

    // 读取广告自带的价格，无价格时返回0
    private int readQyBidPrice(IQyRewardVideoAd ad) {
        try {
            // The extra must be a String holding a decimal integer. A null ad or extras map, a
            // non-String value, or text such as "1.5" ends in the catch and gives 0, as does an
            // empty or null value.
            String price = (String) ad.getAdExtra().get("price");
            if (!TextUtils.isEmpty(price))
                return Integer.parseInt(price);
        } catch (Exception e) {

        }
        return 0;
    }

    // 构建上报用的广告信息
    private AdInfo getAdInfo() {
        AdInfo ai = new AdInfo();

        // The 7 and 3 here match the constants passed to every AdReporter call in this class.
        ai.adType = 7;
        ai.platform = 3;
        ai.bidId = getBidId();
        ai.placeId = getRequestId();
        ai.tagId = getTagId();
        ai.adId = adid;

        return ai;
    }

    // 汇总各项价格用于上报
    private PriceInfo buildPriceInfo(
            int bestp,
            int p2,
            int px,
            int p4,
            int p5
    ) {
        PriceInfo bp = new PriceInfo();

        // Guarded because only load sets config.
        if (null != config) {
            bp.floorPrice = config.getFloorPrice();
            bp.defaultPrice = config.getDefaultPrice();
            bp.basePrice = config.getBasePrice();
            bp.priceType = config.getPriceType();
            bp.discount = config.getDiscount();
        }

        bp.finalPrice = bestp;
        bp.secondPrice = p2;
        bp.bidPrice = px;
        bp.originalPrice = p4;
        bp.discountPrice = p5;

        return bp;
    }

    @Override
    public void show(Context context) {
        try {
            // Playback needs an Activity, so any other Context is rejected with 100164 before the
            // stored ad is touched.
            if (!(context instanceof Activity)) {
                AdLog.debug("galtedor_RVAI", "need activity to show");

                if (callback != null) {
                    callback.onShowError(100164);
                }
                return;
            }

            if (rewardAd == null) {
                if (callback != null) {
                    callback.onShowError(100166);
                }
            } else {
                // An ad the SDK no longer reports as valid is refused with 100165 instead of being
                // played.
                if (!rewardAd.isValid()) {
                    if (callback != null) {
                        callback.onShowError(100165);
                    }
                } else {
                    // Attached before playback starts so that events raised during it reach the
                    // callback.
                    bindClickEvent(rewardAd);

                    rewardAd.showRewardVideoAd((Activity) context);
                }
            }
        } catch (Throwable e) {
            // Any failure while checking or starting playback is reported like a missing ad, with
            // 100166.
            if (callback != null) {
                callback.onShowError(100166);
            }
        }
    }

    @Override
    public void load(AdConfig cfg, RewardAdCallback cb) {
        // Stored before the SDK check so that every error path below can reach the callback, and
        // so later calls to show and the price getters can read them.
        this.context = cfg.getContext();
        this.callback = cb;
        this.config = cfg;

        // If the SDK is not present, the load ends at once with 100162.
        if (SdkChecker.isQyAvailable()) {

            AdLog.debug("galtedor_RVAI", "getAd, qy aar ok");

            try {

                type = cfg.getType();
                adid = config.getAdId();
                mediaId = config.getMediaId();
                codeId = config.getCodeId();
                placeId = cfg.getPlaceId();
                tagId = cfg.getTagId();

                int bp = cfg.getPriceType();

                // Initialization goes through the shared QyAdUtils instance. A null client
                // afterwards ends the load with 100161.
                QyAdUtils.getInstance().init(context, config);

                QyClient qyClient = QyAdUtils.getInstance().getClient();

                if (qyClient == null) {
                    AdLog.debug("galtedor_RVAI", "qy init finish fail");
                    if (callback != null) {
                        callback.onADError(100161);
                    }
                    return;
                }

                QyAdSlot adSlot = QyAdSlot.newQyAwardAdSlot()
                        .codeId(config.getCodeId())
                        .isMute(config.isMute())
                        .rewardVideoAdOrientation(cfg.getOrientation())
                        .build();

                qyClient.createAdNative(context).loadRewardVideoAd(adSlot, new IQYNative.RewardVideoAdListener() {

                    @Override
                    public void a(int err, String msg) {

                        // Every SDK load error becomes 100167, the same code used when building
                        // the request throws.
                        AdLog.debug("galtedor_RVAI", "qy onError code=" + err + msg);

                        if (callback != null) {
                            callback.onADError(100167);
                        }
                    }

                    @Override
                    public void b(IQyRewardVideoAd ad) {
                        AdLog.debug("galtedor_RVAI", "qy onRewardVideoAdLoad");
                        try {
                            // The ad is stored and a new bid id is created before any pricing or
                            // reporting, so every report for this load shares that id.
                            rewardAd = ad;
                            mBidId = FeePresenter.createBidId();

                            int secprice = getPrice(ad);
                            int p2 = getSecondaryValueByPrice(ad);
                            int p3 = getBidPrice(ad);
                            int p4 = readQyBidPrice(ad);
                            int p5 = getDiscountedPrice(ad);

                            PriceInfo priceInfo = buildPriceInfo(
                                    secprice,
                                    p2,
                                    p3,
                                    p4,
                                    p5
                            );

                            MhExtSdk.logi("galtedor_RVAI", "filP=" + config.getFloorPrice());
                            MhExtSdk.logi("galtedor_RVAI", "qy type=" + config.getPriceType() + " p1=" + secprice + " p2=" + p2 + " p3=" + p3);

                            // A positive floor turns the load into a bid that the effective price
                            // must reach. With floor 100, an ad price of "80" fails with reason 1
                            // and 100168. With no price extra and a default of 120, the ad passes
                            // with reason 2 and is cached.
                            if (config.getFloorPrice() > 0) { // 竞价

                                // Checked first so that an unusable type 1 price is rejected with
                                // reason 5 before the floor comparison.
                                if (isInvalidPrice(ad)) {//异常价格
                                    AdLog.debug("galtedor_RVAI", "qy invalid fail");
                                    AdReporter.reportLoadFail(context, type, adid, 3, 7, placeId, tagId, mBidId, 5, bp, priceInfo);

                                    if (callback != null) {
                                        callback.onADError(100168);
                                    }
                                    // A rejected ad also sends the SDK a loss notice with code 0.
                                    BidFailed(ad, 0);
                                    return;
                                }

                                if (secprice >= config.getFloorPrice()) {
                                    AdLog.debug("galtedor_RVAI", "qy  final price bidding success");

                                    AdReporter.reportLoadSuccess(context, type, adid, 3, 7, placeId, tagId, mBidId, 2, bp, priceInfo);

                                    if (callback != null) {
                                        callback.onADCached();
                                    }

                                } else {
                                    AdLog.debug("galtedor_RVAI", "qy  final price load bidding fail");

                                    AdReporter.reportLoadFail(context, type, adid, 3, 7, placeId, tagId, mBidId, 1, bp, priceInfo);

                                    if (callback != null) {
                                        callback.onADError(100168);
                                    }
                                    BidFailed(ad, 0);
                                }

                                return;
                            }

                            // With no positive floor, the ad is cached whatever its price and
                            // reported with reason 1.
                            AdLog.debug("galtedor_RVAI", "qy no final price load success");

                            AdReporter.reportLoadSuccess(context, type, adid, 3, 7, placeId, tagId, mBidId, 1, bp, priceInfo);
                            if (callback != null) {
                                callback.onADCached();
                            }
                        } catch (Exception e) {
                            // Any exception during pricing or reporting fails the load with reason
                            // 6 and no PriceInfo.
                            AdLog.error("galtedor_RVAI", "qy load Exception", e);
                            AdReporter.reportLoadFail(context, type, adid, 3, 7, placeId, tagId, mBidId, 6, bp, null);
                            if (callback != null) {
                                callback.onADError(100168);
                            }
                        }
                    }
                });
            } catch (Throwable throwable) {
                // Covers reading config, initializing and issuing the request; the loaded callback
                // has its own handler above.
                if (callback != null) {
                    callback.onADError(100167);
                }
            }

        } else {
            AdLog.debug("galtedor_RVAI", "getAd, qy aar failed");
            if (callback != null) {
                callback.onADError(100162);
            }
        }
    }

    @Override
    public void release() {
        // The callback is cleared first so that SDK events arriving during or after destroy are no
        // longer forwarded.
        callback = null;
        try {
            if (rewardAd != null) {
                rewardAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getRequestId() {
        return placeId;
    }

    @Override
    public String getSlotId() {
        return codeId;
    }

    @Override
    public String getPlacementId() {
        return mediaId;
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public String getBidId() {
        return mBidId;
    }

    /**
     * Each getter delegates to its private helper with the stored ad. With no ad stored, the
     * effective price is 0 and the discounted price follows from it.
     */
    @Override
    public int getBidPrice4() {
        return getBidPrice(rewardAd);
    }

    @Override
    public int getPrice() {
        return getPrice(rewardAd);
    }

    @Override
    public int getDiscountedPrice() {
        return getDiscountedPrice(rewardAd);
    }

    @Override
    public int getCachedSecondaryValue() {
        return getSecondaryValueByPrice(rewardAd);
    }

    @Override
    public void reportCachedAd() {
        // Reports the stored ad with its current prices, or an empty-cache report when no ad has
        // loaded; reporting errors are swallowed.
        try {
            if (rewardAd != null) {
                int secprice = getPrice(rewardAd);
                int p2 = getSecondaryValueByPrice(rewardAd);
                int p3 = getBidPrice(rewardAd);
                int p4 = readQyBidPrice(rewardAd);
                int p5 = getDiscountedPrice(rewardAd);

                PriceInfo priceInfo = buildPriceInfo(secprice, p2, p3, p4, p5);

                AdReporter.reportCache(context, type, adid, 3, 7, placeId, tagId, mBidId, priceInfo);
            } else {
                AdReporter.reportCacheEmpty(context, type, adid, 3, 7, placeId, tagId, mBidId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void reportLoad() {
        // Sends only identifiers.
        AdReporter.reportLoad(context, type, adid, 3, 7, placeId, tagId, mBidId);
    }

    @Override
    public void reportRequest() {
        AdReporter.reportRequest(context, type, adid, 3, 7, placeId, tagId, mBidId);
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        AdLog.debug("galtedor_RVAI", "qy sendLossNotification price=" + price + " reason=" + reason);
        // A loss notice with code 1 goes to the SDK only when the ad carried its own positive
        // price. Ads priced by the default fallback, or no stored ad at all, are skipped with a
        // log.
        try {
            int originalPrice = readQyBidPrice(rewardAd);
            if (originalPrice > 0) {
                AdLog.debug("galtedor_RVAI", "qy sendLossNotification price=" + price + " reason=" + reason);
                BidFailed(rewardAd, 1);
            } else {
                AdLog.info("galtedor_RVAI", "qy sendLossNotification not need");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 竞败上报
     */
    @Override
    public void reportBidFailure() {
        try {
            // Same rule as sendLossNotification: only ads with their own positive price are
            // notified, with code 1.
            int originalPrice = readQyBidPrice(rewardAd);
            if (originalPrice > 0) {
                AdLog.debug("galtedor_RVAI", "qy bidFail ");
                BidFailed(rewardAd, 1);
            } else {
                AdLog.info("galtedor_RVAI", "qy bidFail not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void sendWinNotification(int price) {
        AdLog.debug("galtedor_RVAI", "qy sendWinNotification price=" + price);
        try {
            // The win notice is sent only for an ad that carried its own positive price, and it
            // uses the effective price from getPrice.
            int originalPrice = readQyBidPrice(rewardAd);
            if (originalPrice > 0) {
                AdLog.debug("galtedor_RVAI", "qy bidFail ");
                BidSuccess(rewardAd);
            } else {
                AdLog.info("galtedor_RVAI", "qy bidFail not need");
            }
        } catch (Throwable e) {
        }
    }

}
