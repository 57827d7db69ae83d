package model;

/**
 * The prices of one ad as reported to the ad server: the slot's configured prices and what the
 * network bid.
 */
public class PriceInfo {
    public int floorPrice;
    public int defaultPrice;
    public int bidPrice;
    public int priceType;
    public float discountRate;
    public int adPrice;
    public int notifyPrice;
    public int platformPrice;
    public int rawPrice;
    public int discountedPrice;
    /** The GDT adapter's prices: fixed price, discount ratio, price, price by type, SDK ECPM, second price. */
    public int fixedPrice;
    public float priceRatio;
    public int price;
    public int typePrice;
    public int sdkEcpm;
    public int secondPrice;
    /** The reward adapters' prices: default ECPM, bid type, discount, ECPM, price by bid mode, settle price, raw ECPM. */
    public int defaultEcpm;
    public int bidType;
    public float discount;
    public int ecpm;
    public int modePrice;
    public int settlePrice;
    public int rawEcpm;
    /** The iQiyi and Tanx adapters' prices: base (fixed) price, original, final and discounted price, floor bid and raw bid. */
    public int basePrice;
    public int originalPrice;
    public int finalPrice;
    public int discountPrice;
    public int floorBidPrice;
    public int rawBidPrice;
    /** The GDT interstitial adapter's names: bid floor, bid mode, discount, price by bid mode, ECPM as bid. */
    public int bidFloor;
    public int bidMode;
    public float discountConfig;
    public int priceByType;
    public int ecpmValue;
    /** The Tanx adapters' names: filter (floor) price, upstream fixed (default) price, media fixed ECPM, profit rate, media price, original bid, calculated price. */
    public int filterPrice;
    public int upstreamFixedPrice;
    public int mediaFixedEcpm;
    public float profitRate;
    public int mediaPrice;
    public int bidPriceOri;
    public int calcPrice;
    /** The CSJ splash adapter's names: win (fixed) price, bid type, discount, price by type, ECPM, bid, discounted bid. */
    public int winPrice;
    public int bidLossType;
    public float defaultDownPercent;
    public int winDownPrice;
    public int ecpmPrice;
    public int bidDownPrice;
    /** The iQiyi splash adapter's name for the price it settles at. */
    public int settlementPrice;
    /**
     * The Kuaishou interstitial adapter's short names: a floor price, b default price, c fixed
     * price, i bid type, j discount; d ECPM (or default), e bid price, f final price, g raw ECPM,
     * h discounted price.
     */
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public float j;
    /** The Tanx splash adapter's name for the price its price type settles at (-1 for a fixed price). */
    public int minPrice;
    /**
     * The feed loaders' names: CSJ threshold (floor), discount, min floor; GDT reserve (default)
     * price, price mode, effective ECPM, auction and fallback price; iQiyi extra (bid) price; Tanx
     * billing price and integer bid; NativeAdController's bid state and extra.
     */
    public int thresholdPrice;
    public float discountId;
    public int minFloorPrice;
    public int reservePrice;
    public int priceMode;
    public int effectiveEcpm;
    public int auctionPrice;
    public int fallbackPrice;
    public int extraPrice;
    public int billingPrice;
    public int bidPriceInt;
    public int bidState;
    public int bidExtra;
}
