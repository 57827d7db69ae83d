package com.torbedor.iReader.module.idriver.net;

import com.torbedor.iReader.module.idriver.IBinder;

import java.util.Map;

/**
 * The host's HTTP service for plugins. Each request returns a key that cancels it.
 */
public interface INetBinder extends IBinder {

    void addSignParam(Map<String, String> params);

    String appendURLParamNoSign(String url);

    void cancelHttpChannel(int key);

    String getPhpBaseUrl();

    int getUrlByteArray(String url, byte[] params, IHttpListener listener);

    int getUrlFile(String url, String localFile, IHttpListener listener);

    int getUrlString(String url, byte[] params, int noEncryptBytesLen, IHttpListener listener);

    int getUrlString(String url, Map params, IHttpListener listener);

    int onPost(String url, Map<String, String> params, IHttpListener listener);
}
