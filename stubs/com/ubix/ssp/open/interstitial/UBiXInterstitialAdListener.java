/*
 * Stands in for the UBiX ad SDK's interstitial listener. The SDK's short names: a = clicked,
 * b = closed, c = show failed, d = shown, e = load failed, f = loaded.
 */
package com.ubix.ssp.open.interstitial;

import com.ubix.ssp.open.AdError;

public interface UBiXInterstitialAdListener {
    void a();

    void b();

    void c(AdError error);

    void d();

    void e(AdError error);

    void f();
}
