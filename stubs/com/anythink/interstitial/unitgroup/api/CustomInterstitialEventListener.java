/*
 * Stands in for the TopOn (AnyThink) SDK's CustomInterstitialEventListener: how a custom network
 * tells TopOn what happened to its shown interstitial.
 */
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoError(String errorCode, String errorMsg);
}
