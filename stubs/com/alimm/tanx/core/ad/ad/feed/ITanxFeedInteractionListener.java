/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener,
 * whose methods the SDK ships obfuscated: a(ad) exposed, b(view, ad) clicked, c(view, ad) clicked
 * (any ad), d() closed, e() close-menu shown, f(ad) exposed (any ad).
 */
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    void a(ITanxFeedAd ad);

    void b(TanxAdView view, ITanxFeedAd ad);

    void c(TanxAdView view, ITanxAd ad);

    void d();

    void e();

    void f(ITanxAd ad);
}
