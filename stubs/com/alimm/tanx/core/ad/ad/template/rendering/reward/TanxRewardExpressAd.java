/*
 * Stands in for the Tanx ad SDK's reward video: shown, it plays through (shown, complete, reward
 * verified, closed). It keeps the bidding result it is given.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

import java.util.HashMap;

public class TanxRewardExpressAd implements ITanxRewardExpressAd, ITanxRewardVideoAd {

    private final BidInfo bidInfo;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    private OnRewardAdListener listener;

    public TanxRewardExpressAd(int price) {
        bidInfo = new BidInfo(price);
    }

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    @Override
    public TanxBiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    @Override
    public void setBiddingResult(TanxBiddingInfo info) {
        biddingInfo = info;
    }

    @Override
    public void setOnRewardAdListener(OnRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity, VideoParam param) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.a(TanxRewardExpressAd.this);
                listener.i();
                listener.g(true, 1, new HashMap<String, Object>());
                listener.d();
            }
        });
    }
}
