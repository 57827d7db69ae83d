/*
 * Stands in for the Baidu Mobads ad SDK's com.baidu.mobads.sdk.api.BDAdConfig (SDK set-up).
 * init() starts the SDK: it records the app id it was given and reports success to the listener.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {

    private static String sInitAppsid;

    private final String appsid;
    private final BDAdInitListener listener;

    private BDAdConfig(Builder builder) {
        appsid = builder.appsid;
        listener = builder.listener;
    }

    public void init() {
        sInitAppsid = appsid;
        if (listener != null) {
            if (appsid == null || appsid.isEmpty()) {
                listener.fail();
            } else {
                listener.success();
            }
        }
    }

    /** The app id the SDK was started with, or null before init. */
    public static String getInitAppsid() {
        return sInitAppsid;
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
