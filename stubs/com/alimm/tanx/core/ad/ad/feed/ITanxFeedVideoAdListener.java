/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener, whose
 * methods the SDK ships obfuscated: a()/b() custom loading and error views, c(error) load error,
 * d(current, total) progress, e(ad) paused, f(ad) completed, g() reset, h(error) player error,
 * i(ad) ready.
 */
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

public interface ITanxFeedVideoAdListener {
    View a();

    View b();

    void c(TanxError error);

    void d(long current, long total);

    void e(ITanxFeedAd ad);

    void f(ITanxFeedAd ad);

    void g();

    void h(TanxPlayerError error);

    void i(ITanxFeedAd ad);
}
