package com.galtedor.adsdk.bean;

/**
 * A click report posted for later: the url and the extra key it goes with.
 */
public class ClickUrlParams {

    public String url;
    public String extra;

    public ClickUrlParams(String url, String extra) {
        this.url = url;
        this.extra = extra;
    }
}
