package model;

import android.content.Context;
import android.view.ViewGroup;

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

    public void setListener(Object listener) {
        this.listener = listener;
    }
}
