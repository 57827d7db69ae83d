package com.torbedor.net;

import net.jalvovia.HttpListener;

public final class RequestStats {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = FLAG_ONE << 1;
    public static final int FLAG_EIGHT = FLAG_TWO << 2;
    public static final int FLAG_SIXTEEN = FLAG_EIGHT << 1;
    public static final String NET_TYPE_UNKNOWN = "UNKNOWN";
    public long startTime;
    public long connectTime;
    public long sendTime;
    public long receiveTime;
    public long dnsTime;
    public long endTime;
    public int statusCode;
    public long requestId;
    public long contentLength;
    public int retryCount = 3;
    public boolean cacheable = true;
    public Object payload;
    public HttpListener response;
    public String netType = NET_TYPE_UNKNOWN;
    public String api;
    public String host;
    public String ip;
    public String query;
    public String url;
    public int errorCode;
    public String errorName;
    public String errorDetail;
    public String traceInfo;

    public void reset() {
        this.cacheable = true;
        this.statusCode = this.statusCode & FLAG_ONE;
    }
}
