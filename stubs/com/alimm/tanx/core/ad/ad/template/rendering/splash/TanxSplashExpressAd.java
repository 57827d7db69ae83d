/*
 * Stands in for the Tanx ad SDK's splash ad: its view is a TanxAdView; once the view is attached
 * to a window the ad is rendered and shown (posted, as the SDK does); a click on the view reports
 * clicked and then closed; it finishes 5 s after it is shown. It keeps the bidding result it is given.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;

public class TanxSplashExpressAd implements ITanxSplashExpressAd {

    private final BidInfo bidInfo;
    private final TanxAdView view;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    private OnSplashAdListener listener;

    public TanxSplashExpressAd(Context context, int price) {
        bidInfo = new BidInfo(price);
        view = new TanxAdView(context);
        view.setBackgroundColor(0xFFFB8C00);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdClosed();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdRender(TanxSplashExpressAd.this);
                            listener.onAdShow();
                        }
                    }
                });
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdFinish();
                        }
                    }
                }, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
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
    public void setOnSplashAdListener(OnSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public View getAdView() {
        return view;
    }
}
