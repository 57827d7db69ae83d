package com.galtedor.adsdk.base;

/**
 * What the download manager needs to fetch an ad's app: the APK url, file name, app name,
 * package, icon, whether to show the download notification, and the ad's config (download type,
 * trace switch) that travels back in the callbacks.
 */
public class AdDownloadParams {

    private String url;
    private String fileName;
    private String appName;
    private String packageName;
    private String iconUrl;
    private boolean showNotify;
    private AdConfig config;
    private String adId;
    private int adType;

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AdConfig getConfig() {
        return config;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public static class DownloadRequestBuilder {

        private final AdDownloadParams params = new AdDownloadParams();

        public DownloadRequestBuilder fileName(String fileName) {
            params.fileName = fileName;
            return this;
        }

        public DownloadRequestBuilder iconUrl(String iconUrl) {
            params.iconUrl = iconUrl;
            return this;
        }

        public DownloadRequestBuilder url(String url) {
            params.url = url;
            return this;
        }

        public DownloadRequestBuilder appName(String appName) {
            params.appName = appName;
            return this;
        }

        public DownloadRequestBuilder packageName(String packageName) {
            params.packageName = packageName;
            return this;
        }

        public DownloadRequestBuilder showNotify(boolean showNotify) {
            params.showNotify = showNotify;
            return this;
        }

        public DownloadRequestBuilder callback(AdConfig config) {
            params.config = config;
            return this;
        }

        public DownloadRequestBuilder adId(String adId) {
            params.adId = adId;
            return this;
        }

        public DownloadRequestBuilder adType(int adType) {
            params.adType = adType;
            return this;
        }

        public AdDownloadParams build() {
            return params;
        }
    }
}
