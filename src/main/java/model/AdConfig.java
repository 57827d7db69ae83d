package model;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * One ad slot to fill from one ad network, as the ad server configured it: the network's slot,
 * the size, and how the price is settled (priceType 0 = fixed bid price, 1 = the network's bid
 * less the discount rate, 2 = fixed bid price) against the floor price.
 */
public class AdConfig {

    private Context context;
    private int adType;
    private String sessionId;
    private String creativeId;
    private String slotId;
    private String sourceId;
    private String placementId;
    private int width;
    private int height;
    private int floorPrice;
    private int defaultPrice;
    private int bidPrice;
    private int priceType;
    private float discountRate;
    private Object listener;
    private String posId;
    private boolean lifecycleEnabled;
    private boolean shakeEnabled;
    private boolean shakeDisabled;
    private ViewGroup container;
    private String mediaId;
    private String uid;
    private int orientation;
    private boolean mute;
    private int videoWidth;
    private int videoHeight;
    private int adCount = 1;
    private List<String> keywords;
    private int adPosition;
    private boolean mobileNetAutoPlay;
    private boolean useDownloadFrame;
    private int videoPlayOption;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public int getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(int defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(float discountRate) {
        this.discountRate = discountRate;
    }

    /** The GDT adapter's name for adType. */
    public int getSourceType() {
        return adType;
    }

    /** The GDT adapter's name for sessionId. */
    public String getTraceId() {
        return sessionId;
    }

    /** The GDT adapter's name for sourceId. */
    public String getAppId() {
        return sourceId;
    }

    /** The GDT adapter's name for bidPrice (the fixed price of price types 0 and 2). */
    public int getFixedPrice() {
        return bidPrice;
    }

    /** The GDT adapter's name for discountRate. */
    public float getPriceRatio() {
        return discountRate;
    }

    /** The GDT network's own placement id, which its SDK is asked for. */
    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /** Whether the shown splash view is taken out while its activity is stopped and put back on resume. */
    public boolean isLifecycleEnabled() {
        return lifecycleEnabled;
    }

    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public boolean isShakeDisabled() {
        return shakeDisabled;
    }

    /** The container the ad was last shown in. */
    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** The reward and interstitial adapters' name for priceType. */
    public int getBidType() {
        return priceType;
    }

    /** The reward and interstitial adapters' name for defaultPrice (used when a network bids no price). */
    public int getDefaultEcpm() {
        return defaultPrice;
    }

    /** The iQiyi and Tanx adapters' name for bidPrice (the fixed price of price types 0 and 2). */
    public int getBasePrice() {
        return bidPrice;
    }

    /** The reward adapters' name for discountRate. */
    public float getDiscount() {
        return discountRate;
    }

    /** The GDT reward adapter's name for sessionId. */
    public String getSceneCode() {
        return sessionId;
    }

    /** The GDT reward adapter's name for sourceId. */
    public String getSourceName() {
        return sourceId;
    }

    /** The GDT reward adapter's name for creativeId. */
    public String getExtraId() {
        return creativeId;
    }

    /** The GDT reward adapter's name for lifecycleEnabled. */
    public boolean isHideOnStopEnabled() {
        return lifecycleEnabled;
    }

    /** The GDT reward adapter's name for shakeEnabled. */
    public boolean isShakable() {
        return shakeEnabled;
    }

    /** The iQiyi adapters' name for adType. */
    public int getType() {
        return adType;
    }

    /** The Tanx adapters' name for adType. */
    public int getRequestType() {
        return adType;
    }

    /** The iQiyi adapters' name for sessionId. */
    public String getAdId() {
        return sessionId;
    }

    /** The iQiyi adapters' name for slotId (the network's code id). */
    public String getCodeId() {
        return slotId;
    }

    /** The iQiyi adapters' name for sourceId. */
    public String getPlaceId() {
        return sourceId;
    }

    /** The media (app) id the network knows this app by. */
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /** The signed-in user's id, hashed before it goes to a network; null when nobody is signed in. */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** Screen orientation a reward video plays in (network's code; 0 = portrait). */
    public int getOrientation() {
        return orientation;
    }

    public boolean isMute() {
        return mute;
    }

    /** The GDT reward adapter's name for mute. */
    public boolean isMuted() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** The interstitial adapters' name for priceType. */
    public int getBidMode() {
        return priceType;
    }

    /** The interstitial adapters' name for floorPrice. */
    public int getBidFloor() {
        return floorPrice;
    }

    /** The GDT interstitial adapter's name for discountRate. */
    public float getDiscountConfig() {
        return discountRate;
    }

    /** The GDT interstitial adapter's name for creativeId (the slot's extra tag). */
    public String getExtra() {
        return creativeId;
    }

    /** The GDT interstitial adapter's name for sourceId. */
    public String getRequestToken() {
        return sourceId;
    }

    /** Size of the video area of a video ad (px; 0 = as the network lays it out). */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The Tanx adapters' name for adType. */
    public int getSceneId() {
        return adType;
    }

    /** The Tanx adapters' name for slotId (the network's placement id). */
    public String getSlotPid() {
        return slotId;
    }

    /** The Tanx adapters' name for placementId. */
    public String getRuleId() {
        return placementId;
    }

    /** The Tanx adapters' name for mute (whether the video plays muted). */
    public boolean getVideoSetting() {
        return mute;
    }

    /** The Tanx adapters' name for floorPrice. */
    public int getFilterPrice() {
        return floorPrice;
    }

    /** The Tanx adapters' name for defaultPrice. */
    public int getUpstreamFixedPrice() {
        return defaultPrice;
    }

    /** The Tanx adapters' name for bidPrice (the fixed price). */
    public int getMediaFixedEcpm() {
        return bidPrice;
    }

    /** The Tanx adapters' name for discountRate. */
    public float getProfitRate() {
        return discountRate;
    }

    /** The CSJ splash adapter's name for defaultPrice (CSJ bids no price; the slot is valued at it). */
    public int getPrice() {
        return defaultPrice;
    }

    /** The CSJ splash adapter's name for bidPrice (the fixed price). */
    public int getWinPrice() {
        return bidPrice;
    }

    /** The CSJ splash adapter's name for discountRate. */
    public float getDownPercent() {
        return discountRate;
    }

    /** The CSJ splash adapter's name for sessionId. */
    public String getReqId() {
        return sessionId;
    }

    /** The CSJ splash adapter's name for sourceId. */
    public String getToken() {
        return sourceId;
    }

    /** The CSJ splash adapter's name for placementId. */
    public String getAdUnit() {
        return placementId;
    }

    /** The iQiyi splash adapter's name for adType. */
    public int getAdSlotType() {
        return adType;
    }

    /** The iQiyi splash adapter's name for placementId. */
    public String getAdSourceId() {
        return placementId;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /** The Tanx splash adapter's name for posId. */
    public String getPageId() {
        return posId;
    }

    /** The Tanx splash adapter's name for slotId. */
    public String getPosName() {
        return slotId;
    }

    /** The Tanx splash adapter's name for placementId. */
    public String getAdSourceName() {
        return placementId;
    }

    /** How many ads one request asks for (one unless set). */
    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    // The feed (native) loaders' names.

    /** Words an ad's title and description must not hold; ads with one are dropped. */
    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /** The iQiyi feed loader's name for keywords. */
    public List<String> getKeyword() {
        return keywords;
    }

    /** The Baidu feed loader's name for mediaId. */
    public String getAppSid() {
        return mediaId;
    }

    /** The CSJ feed loader's name for floorPrice. */
    public int getThresholdPrice() {
        return floorPrice;
    }

    /** The CSJ feed loader's name for discountRate. */
    public float getDiscountId() {
        return discountRate;
    }

    /** The CSJ feed loader's name for sourceId. */
    public String getTagId() {
        return sourceId;
    }

    /** The GDT and Tanx feed loaders' name for priceType. */
    public int getPriceMode() {
        return priceType;
    }

    /** The GDT and iQiyi feed loaders' name for floorPrice. */
    public int getFinalPrice() {
        return floorPrice;
    }

    /** The Tanx feed loader's name for floorPrice. */
    public int getMinPrice() {
        return floorPrice;
    }

    /** The GDT feed loader's name for defaultPrice (used when the network bids no price). */
    public int getReservePrice() {
        return defaultPrice;
    }

    /** The GDT feed loader's name for adType. */
    public int getSourceIndex() {
        return adType;
    }

    /** The GDT feed loader's name for placementId. */
    public String getAdSource() {
        return placementId;
    }

    /** The GDT feed loader's name for adCount. */
    public int getLoadCount() {
        return adCount;
    }

    /** Where in the feed the slot's ads are shown. */
    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    /** The iQiyi feed loader's name for adType. */
    public int getChannelId() {
        return adType;
    }

    /** The iQiyi feed loader's name for sessionId. */
    public String getPlanId() {
        return sessionId;
    }

    /** The Tanx feed loader's name for sessionId. */
    public String getChannel() {
        return sessionId;
    }

    /** The Tanx feed loader's name for placementId. */
    public String getPlacement() {
        return placementId;
    }

    /** The Tanx feed loader's name for slotId (the Tanx pid). */
    public String getPid() {
        return slotId;
    }

    /** The Tanx feed loader's name for posId. */
    public String getPositionId() {
        return posId;
    }

    /** Whether a feed video plays by itself on a mobile network too (otherwise on Wi-Fi only). */
    public boolean isMobileNetAutoPlay() {
        return mobileNetAutoPlay;
    }

    public void setMobileNetAutoPlay(boolean mobileNetAutoPlay) {
        this.mobileNetAutoPlay = mobileNetAutoPlay;
    }

    /** Whether a Baidu feed video shows the network's download frame. */
    public boolean isUseDownloadFrame() {
        return useDownloadFrame;
    }

    public void setUseDownloadFrame(boolean useDownloadFrame) {
        this.useDownloadFrame = useDownloadFrame;
    }

    /** How an iQiyi feed video plays (the network's play option). */
    public int getVideoPlayOption() {
        return videoPlayOption;
    }

    public void setVideoPlayOption(int videoPlayOption) {
        this.videoPlayOption = videoPlayOption;
    }
}
