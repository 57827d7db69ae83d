/*
 * Stands in for the Tanx ad SDK's feed ad object: a test builds it with the title, description,
 * bid price and type (10/12 a picture, 11/13 a video) the SDK would deliver. Bound to a TanxAdView,
 * a click on a click view is a click and the view's first layout on screen the exposure (posted,
 * as the SDK does). Its video view is a plain view that plays nothing. It keeps the bidding result
 * it is given.
 */
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;

import java.util.List;

public class TanxFeedAd implements ITanxFeedAd {

    private final BidInfo bidInfo;
    private final int adType;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    private TanxAdSlot adSlot;
    private boolean destroyed;

    public TanxFeedAd(String title, String desc, int price, int adType) {
        this.bidInfo = new BidInfo(price, new CreativeItem(title, desc));
        this.adType = adType;
    }

    /** The slot the ad was requested for (set by the request loader). */
    public void setAdSlot(TanxAdSlot adSlot) {
        this.adSlot = adSlot;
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
    public int getAdType() {
        return adType;
    }

    @Override
    public TanxAdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public void bindFeedAdView(final TanxAdView adView, List<View> clickViews, View closeView,
                               final ITanxFeedInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!destroyed) {
                                listener.b(adView, TanxFeedAd.this);
                            }
                        }
                    });
                }
            }
        }
        adView.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.a(TanxFeedAd.this);
                }
            }
        });
    }

    @Override
    public ITanxVideoView getITanxVideoView(final Context context) {
        return new ITanxVideoView() {
            private boolean mute = adSlot != null && adSlot.getVideoParam().mute;

            @Override
            public View getVideoAdView(ITanxFeedVideoAdListener listener) {
                return new View(context);
            }

            @Override
            public void play() {
            }

            @Override
            public boolean isMute() {
                return mute;
            }

            @Override
            public void mute() {
                mute = true;
            }

            @Override
            public void resumeVolume() {
                mute = false;
            }
        };
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
