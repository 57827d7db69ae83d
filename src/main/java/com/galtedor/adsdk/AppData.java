package com.galtedor.adsdk;

/**
 * One app of the media's app list given to the SDK at init: its name and package.
 */
public class AppData {

    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
