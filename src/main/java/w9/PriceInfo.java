package w9;

/**
 * model.PriceInfo with the reward-video adapters' names for the slot's prices and the bid.
 */
public class PriceInfo extends model.PriceInfo {
    public int minPrice;
    public int fixedPrice;
    public int biddingType;
    public int price;
    public int bidPrice4;
}
