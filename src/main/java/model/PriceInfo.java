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
}
