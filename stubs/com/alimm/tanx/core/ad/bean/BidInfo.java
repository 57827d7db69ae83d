/*
 * Stands in for the Tanx ad SDK's bid of one ad (price in fen).
 */
package com.alimm.tanx.core.ad.bean;

public class BidInfo {

    private final long bidPrice;

    public BidInfo(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public long getBidPrice() {
        return bidPrice;
    }
}
