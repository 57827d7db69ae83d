/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.bean.TanxBiddingInfo: the mediation's
 * verdict on an ad's bid.
 */
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {

    private boolean bidResult;
    private long winPrice;

    public void setBidResult(boolean bidResult) {
        this.bidResult = bidResult;
    }

    public void setWinPrice(long winPrice) {
        this.winPrice = winPrice;
    }
}
