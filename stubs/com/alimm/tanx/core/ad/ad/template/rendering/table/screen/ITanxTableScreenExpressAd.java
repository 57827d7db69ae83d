/*
 * Stands in for the Tanx ad SDK's ITanxTableScreenExpressAd: a loaded table-screen (interstitial)
 * ad. Its listener's methods have the SDK's short names: a = clicked, b = closed, c = skipped,
 * d = shown, e = error.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxTableScreenExpressAd extends ITanxAd {

    void setOnTableScreenAdListener(OnTableScreenAdListener listener);

    void showAd(Activity activity, TableScreenParam param);

    interface OnTableScreenAdListener {
        void a(TanxAdView view, ITanxAd ad);

        void b();

        void c();

        void d(ITanxAd ad);

        void e(TanxError error);
    }
}
