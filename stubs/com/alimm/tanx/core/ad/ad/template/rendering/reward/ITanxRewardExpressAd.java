/*
 * Stands in for the Tanx ad SDK's ITanxRewardExpressAd: a loaded reward video. Its listener's
 * methods have the SDK's short names: a = shown, b/c = clicked, d = closed, e = shown (any ad),
 * f = error, g = reward verified, h = skipped, i = video complete, j = player error.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

public interface ITanxRewardExpressAd extends ITanxAd {

    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity, VideoParam param);

    interface OnRewardAdListener {
        void a(ITanxRewardVideoAd ad);

        void b(TanxAdView view, ITanxRewardVideoAd ad);

        void c(TanxAdView view, ITanxAd ad);

        void d();

        void e(ITanxAd ad);

        void f(TanxError error);

        void g(boolean rewardValid, int rewardType, Map<String, Object> extra);

        void h();

        void i();

        void j(TanxPlayerError error);
    }
}
