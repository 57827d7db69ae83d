/*
 * Stands in for the TopOn (AnyThink) SDK's CustomInterstitialAdapter: the base of a custom
 * network's interstitial adapter; TopOn shows through it with its event listener.
 */
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {

    protected CustomInterstitialEventListener mImpressListener;

    /** TopOn shows through the adapter with its event listener. */
    public void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }

    public abstract void show(Activity activity);
}
