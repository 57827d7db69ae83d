/*
 * Stands in for the TopOn (AnyThink) mediation SDK's com.anythink.core.api.ATBaseAdAdapter: the
 * base of a custom network adapter, which TopOn creates by class name and drives through these
 * methods; it sets the load listener before loading.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {

    protected ATCustomLoadListener mLoadListener;

    /** TopOn loads through the adapter with its load listener. */
    public void internalLoad(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATCustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        return false;
    }

    public boolean isAdReady() {
        return false;
    }
}
