package com.galtedor.adsdk.base;

/**
 * Tells an ad network whether its bid won the mediation (BidNotifier, as the interstitial adapters
 * name it).
 */
public interface BiddingNotifier extends BidNotifier {
}
