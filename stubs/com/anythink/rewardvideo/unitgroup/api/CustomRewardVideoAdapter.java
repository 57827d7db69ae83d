/*
 * Stands in for the TopOn (AnyThink) SDK's CustomRewardVideoAdapter: the base of a custom network's
 * reward-video adapter; TopOn shows through it with its event listener.
 */
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {

    protected CustomRewardedVideoEventListener mImpressionListener;

    /** TopOn shows through the adapter with its event listener. */
    public void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }

    public abstract void show(Activity activity);
}
