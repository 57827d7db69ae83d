/*
 * Stands in for the Tanx ad SDK's bid of one ad (price in fen).
 */
package com.alimm.tanx.core.ad.bean;

public class BidInfo {

    private final long bidPrice;
    private final CreativeItem creativeItem;

    public BidInfo(long bidPrice) {
        this(bidPrice, null);
    }

    public BidInfo(long bidPrice, CreativeItem creativeItem) {
        this.bidPrice = bidPrice;
        this.creativeItem = creativeItem;
    }

    /** What a feed ad shows; null for other ads. */
    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public long getBidPrice() {
        return bidPrice;
    }
}
