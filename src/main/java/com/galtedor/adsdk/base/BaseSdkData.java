/*
 * Carries the state of one SDK ad response: the parsed ad items, the object for each ad format,
 * pricing and token values, and exposure and click counters. Most members are plain getters and
 * setters. The logic sits in the counter checks, which report a target as reached only when that
 * target is above 1, and in resolveIndex, which picks an index by render type. Callers set targets
 * with setExposeThreshold and setClickRequired, then raise the counts with addExpose and addClick.
 */
package com.galtedor.adsdk.base;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.torbedor.net.HttpChannel;

import loader.AdLoader;
import ad.jd.splash.AdAdapter;
import ad.reward.RewardAdapter;
import ad.tanx.screen.InterstitialAdapter;

import java.util.List;

/**
 * Ad data holder for SDK ad responses.
 */
public class BaseSdkData extends BaseAdData {
    public static final String SDK_DATA_TAG = GaltedorSDK.TAG_PREFIX + "BaseSdkData";
    /**
     * Public list read by getFirstAd and getAdAt; null until a caller assigns it.
     */
    public List<AdItem> ads;
    private AdLoader bannerAd;
    private com.galtedor.adsdk.interstitial.InterstitialAdImpl interstitialAd;
    private com.galtedor.adsdk.splash.SplashAdImpl splashAd;
    private RewardAdapter drawAd;
    private com.galtedor.adsdk.video.VideoAdImpl videoAd;
    private AdAdapter rewardAd;
    private List<NativeAdData> nativeAds;
    private String sign;
    private com.galtedor.adsdk.bean.AdBean adBean;
    private String posName;
    private String appId;
    private String posId;
    private String sspPosId;
    private String adId;
    private int adCount;
    private float ecpm;
    private long timestamp;
    private int loadType;
    private String bidToken;
    private String token;
    private int adMode;
    private int posType;
    private int renderType;
    /**
     * Returned by resolveIndex when renderType is 2.
     */
    private int reqCount;
    private int expType = 0;
    private int showType = 0;
    private int clickType = 0;
    private int closeType = 0;
    /**
     * Raised only by addExpose and compared against expectedExposeCount.
     */
    private int exposeCount;
    /**
     * Set through setExposeThreshold; it has no getter.
     */
    private int expectedExposeCount;
    private int clickCount;
    private int maxClickCount;
    private int clickRequired;
    private HttpChannel callback;
    private String extData;
    private String mediaId;
    private int minClickCount;
    private int bidPrice;
    private int respNum;
    private InterstitialAdapter trackingHelper;

    public BaseSdkData(Context context) {
        super(context);
    }

    public void setBannerAd(AdLoader ad) {
        bannerAd = ad;
    }

    /**
     * Returns null when ads is null or empty, because the IndexOutOfBoundsException from get(0) is
     * caught.
     */
    public AdItem getFirstAd() {
        try {
            if (ads != null) {
                return ads.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void setRewardAd(AdAdapter ad) {
        this.rewardAd = ad;
    }

    public int getMaxClickCount() {
        return maxClickCount;
    }

    public void setDrawAd(RewardAdapter ad) {
        this.drawAd = ad;
    }

    public AdLoader getBannerAd() {
        return bannerAd;
    }

    public void setInterstitialAd(com.galtedor.adsdk.interstitial.InterstitialAdImpl ad) {
        this.interstitialAd = ad;
    }

    public int getPosType() {
        return posType;
    }

    public void setSplashAd(com.galtedor.adsdk.splash.SplashAdImpl ad) {
        AdLog.d(SDK_DATA_TAG, "set api ad =" + ad);
        this.splashAd = ad;
    }

    public String getPosName() {
        return posName;
    }

    public void setVideoAd(com.galtedor.adsdk.video.VideoAdImpl ad) {
        this.videoAd = ad;
    }

    public int getReqCount() {
        return reqCount;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getSspPosId() {
        return sspPosId;
    }

    public void setNativeAds(List<NativeAdData> nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * Returns null for an index at or past the size; a negative index throws inside get and also
     * ends as null.
     */
    public AdItem getAdAt(int index) {
        try {
            if (ads != null && ads.size() > index) {
                return ads.get(index);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * No cap and no reset here; each call logs the new total.
     */
    public void addExpose() {
        exposeCount += 1;
        AdLog.d(SDK_DATA_TAG, "Expose fau times=" + exposeCount);
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public float getEcpm2() {
        return ecpm;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setMediaId(String id) {
        this.mediaId = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPosId() {
        return posId;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getShowType() {
        return showType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setRespNum(int respNum) {
        this.respNum = respNum;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public com.galtedor.adsdk.video.VideoAdImpl getVideoAd() {
        return videoAd;
    }

    public String getSign() {
        return sign;
    }

    public RewardAdapter getDrawAd() {
        return drawAd;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public int getAdMode() {
        return adMode;
    }

    public String getExtData() {
        return extData;
    }

    public int getClickRequired() {
        return clickRequired;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public List<NativeAdData> getNativeAds() {
        return nativeAds;
    }

    public com.galtedor.adsdk.bean.AdBean getAdBean() {
        return adBean;
    }

    public void setMaxClickCount(int num) {
        this.maxClickCount = num;
    }

    public int getMinClickCount() {
        return minClickCount;
    }

    public void setSspPosId(String sspPosId) {
        this.sspPosId = sspPosId;
    }

    public com.galtedor.adsdk.splash.SplashAdImpl getSplashAd() {
        return splashAd;
    }

    public int getRenderType() {
        return renderType;
    }

    public AdAdapter getRewardAd() {
        return rewardAd;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getRespNum() {
        return respNum;
    }

    /**
     * Example: with clickRequired 3, clicks 1 and 2 give false and the third gives true. With
     * clickRequired 0 or 1, it is always false.
     */
    public boolean isClickReached() {
        if (!hasMultipleClickRequirement()) {
            return false;
        }
        return clickCount >= clickRequired;
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    /**
     * A requirement of 0 or 1 counts as no requirement at all.
     */
    public boolean hasMultipleClickRequirement() {
        return clickRequired > 1;
    }

    public com.galtedor.adsdk.interstitial.InterstitialAdImpl getInterstitialAd() {
        return interstitialAd;
    }

    public int getExpType() {
        return expType;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public int getClickType() {
        return clickType;
    }

    public InterstitialAdapter getTrackingHelper() {
        return trackingHelper;
    }

    /**
     * Same rule as isClickReached, using expectedExposeCount; a threshold of 1 or below never
     * reports reached.
     */
    public boolean isExposeReached() {
        if (!hasMultipleExposeRequirement()) {
            return false;
        }
        return (exposeCount >= expectedExposeCount);
    }

    public void setClickRequired(int num) {
        this.clickRequired = num;
    }

    public boolean hasMultipleExposeRequirement() {
        return expectedExposeCount > 1;
    }

    public int getCloseType() {
        return closeType;
    }

    /**
     * Sets the list to null rather than emptying it, so getNativeAds then returns null.
     */
    public void clearNativeAds() {
        nativeAds = null;
    }

    public void setBidPrice(int price) {
        this.bidPrice = price;
    }

    /**
     * renderType 0 gives -1, 1 gives the passed index, 2 gives reqCount and any other value gives
     * 0. Example: renderType 2 with reqCount 4 returns 4 whatever index is passed.
     */
    public int resolveIndex(int index) {
        try {
            if (renderType == 0) {
                return -1;
            } else if (renderType == 1) {
                return index;
            } else if (renderType == 2) {
                return reqCount;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Like addExpose: no cap, and each call logs the new total.
     */
    public void addClick() {
        clickCount += 1;
        AdLog.d(SDK_DATA_TAG, "Click fau times=" + clickCount);
    }

    /**
     * Sets the exposure target that isExposeReached and hasMultipleExposeRequirement compare
     * against.
     */
    public void setExposeThreshold(int num) {
        this.expectedExposeCount = num;
    }

    public void setEcpm2(float effectivecpm) {
        this.ecpm = effectivecpm;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMinClickCount(int minClickCount) {
        this.minClickCount = minClickCount;
    }

    public void setCallback(HttpChannel callback) {
        this.callback = callback;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setAdBean(com.galtedor.adsdk.bean.AdBean adBean) {
        this.adBean = adBean;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setTrackingHelper(InterstitialAdapter trackingHelper) {
        this.trackingHelper = trackingHelper;
    }

    public HttpChannel getCallback() {
        return callback;
    }
}
