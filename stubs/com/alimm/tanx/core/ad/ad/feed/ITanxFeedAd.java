/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd: one delivered feed
 * ad (type 10/12 a picture, 11/13 a video), bound to a TanxAdView to count clicks and exposure.
 */
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;

import java.util.List;

public interface ITanxFeedAd extends ITanxAd {

    int getAdType();

    TanxAdSlot getAdSlot();

    void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener);

    ITanxVideoView getITanxVideoView(Context context);

    void destroy();
}
