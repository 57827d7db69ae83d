package com.galtedor.adsdk.splash;

/**
 * The in-house SDK's splash ad of one slot, as an SDK answer (BaseSdkData) holds it.
 */
public class SplashAdImpl {
}
