/*
 * Stands in for the UBiX ad SDK's reward-video listener. The SDK's short names: a = closed,
 * b = skipped, c = loaded, d = failed, e = cached, f = clicked, g = play end, h = play start,
 * i = reward, j = exposed.
 */
package com.ubix.ssp.open.video;

import com.ubix.ssp.open.AdError;

public interface UBiXRewardVideoAdListener {
    void a();

    void b();

    void c();

    void d(AdError error);

    void e();

    void f();

    void g();

    void h();

    void i();

    void j();
}
