/*
 * Stands in for the Sigmob ad SDK's com.sigmob.windad.WindAds. init() keeps the options and
 * reports to the listener; start() succeeds once init was given an app id.
 */
package com.sigmob.windad;

import android.content.Context;

public class WindAds {

    private static final WindAds INSTANCE = new WindAds();

    private WindAdOptions options;
    private boolean started;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean init(Context context, WindAdOptions options, OnInitializationListener listener) {
        this.options = options;
        if (options.appId == null || options.appId.isEmpty()) {
            listener.onInitializationFail("empty appId");
            return false;
        }
        listener.onInitializationSuccess();
        return true;
    }

    public void start(OnStartListener listener) {
        if (options == null) {
            listener.onStartFail("init not called");
            return;
        }
        started = true;
        listener.onStartSuccess();
    }

    public boolean isStarted() {
        return started;
    }

    public String getAppId() {
        return options == null ? null : options.appId;
    }
}
