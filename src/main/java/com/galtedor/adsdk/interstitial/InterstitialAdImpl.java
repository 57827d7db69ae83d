package com.galtedor.adsdk.interstitial;

/**
 * The in-house SDK's interstitial ad of one slot, as an SDK answer (BaseSdkData) holds it.
 */
public class InterstitialAdImpl {
}
