package com.galtedor.adsdk;

import java.util.List;

/**
 * What the media hands the in-house ad SDK at init: its app id, debug switch, app list and OAID.
 */
public class GaltedorAdConfig {

    private String appId;
    private boolean debug;
    private List<AppData> appList;
    private String oaid;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public List<AppData> getAppList() {
        return appList;
    }

    public void setAppList(List<AppData> appList) {
        this.appList = appList;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
