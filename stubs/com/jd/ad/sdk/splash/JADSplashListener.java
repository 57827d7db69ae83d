/*
 * Stands in for the JD ad SDK's com.jd.ad.sdk.splash.JADSplashListener, whose methods the SDK
 * ships obfuscated: a() click, b() close, c() exposure, d(code, msg) load failed, e() loaded,
 * f(code, msg) render failed, g(view) rendered.
 */
package com.jd.ad.sdk.splash;

import android.view.View;

public interface JADSplashListener {
    void a();

    void b();

    void c();

    void d(int code, String message);

    void e();

    void f(int code, String message);

    void g(View view);
}
