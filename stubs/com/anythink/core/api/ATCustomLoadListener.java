/*
 * Stands in for the TopOn (AnyThink) mediation SDK's com.anythink.core.api.ATCustomLoadListener:
 * how a custom network tells TopOn its ad loaded or failed.
 */
package com.anythink.core.api;

public interface ATCustomLoadListener {

    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String errorCode, String errorMsg);
}
