/*
 * Stands in for the TopOn (AnyThink) mediation SDK's com.anythink.core.api.ATBiddingListener: where
 * a custom network hands its client-side bid.
 */
package com.anythink.core.api;

public interface ATBiddingListener {

    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad);
}
