package com.galtedor.adsdk;

import android.app.Application;

import com.galtedor.adsdk.download.DownloadManager;

/**
 * Entry of the in-house ("枫岚") ad SDK. The media starts it once with h(application, config);
 * the SDK code reads the application and the config back from here.
 */
public class GaltedorSDK {

    public static final String TAG_PREFIX = "MhSdk_";
    public static final String LOG_PREFIX = TAG_PREFIX;
    public static final String TAG = TAG_PREFIX;

    private static final String SDK_VERSION = "1.0.0";

    private static final GaltedorSDK INSTANCE = new GaltedorSDK();

    private Application application;
    private GaltedorAdConfig config;

    public static GaltedorSDK getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Starts the SDK: keeps the application and the media's config.
     */
    public void init(Application application, GaltedorAdConfig config) {
        if (application == null || config == null) {
            throw new IllegalArgumentException("application and config are required");
        }
        this.application = application;
        this.config = config;
        DownloadManager.getInstance().init(application);
    }

    public Application getApplication() {
        return application;
    }

    public GaltedorAdConfig getConfig() {
        return config;
    }

    public String getAppId() {
        return config == null ? "" : config.getAppId();
    }
}
