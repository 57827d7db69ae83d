/*
 * Stands in for the Tanx ad SDK's table-screen ad: shown, it is drawn in a TanxAdView over the
 * activity's content and reports shown (posted, as the SDK does); a click on the view reports
 * clicked. It keeps the bidding result it is given.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;

public class TanxTableScreenExpressAd implements ITanxTableScreenExpressAd {

    private final BidInfo bidInfo;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    private OnTableScreenAdListener listener;
    private TanxAdView view;

    public TanxTableScreenExpressAd(int price) {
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
    public void setOnTableScreenAdListener(OnTableScreenAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity, TableScreenParam param) {
        view = new TanxAdView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(view, TanxTableScreenExpressAd.this);
                }
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d(TanxTableScreenExpressAd.this);
                }
            }
        });
    }
}
