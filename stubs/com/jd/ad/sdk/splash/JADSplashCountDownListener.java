/*
 * Stands in for the JD ad SDK's com.jd.ad.sdk.splash.JADSplashCountDownListener (obfuscated
 * a(secondsLeft)).
 */
package com.jd.ad.sdk.splash;

public interface JADSplashCountDownListener {
    void a(int secondsLeft);
}
