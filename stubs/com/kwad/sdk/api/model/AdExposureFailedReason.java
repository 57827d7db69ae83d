/*
 * Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.model.AdExposureFailedReason (why an ad
 * lost, with the winning ecpm).
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {

    public int winEcpm;

    public void setWinEcpm(int winEcpm) {
        this.winEcpm = winEcpm;
    }
}
