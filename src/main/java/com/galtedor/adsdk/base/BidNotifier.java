package com.galtedor.adsdk.base;

/**
 * Tells an ad network whether its bid won the mediation.
 */
public interface BidNotifier {

    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int winPrice, int reason) {
    }
}
