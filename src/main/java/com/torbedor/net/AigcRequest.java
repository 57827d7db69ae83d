package com.torbedor.net;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.security.JNISecurity;

import java.util.Map;

public class AigcRequest extends HttpChannel {

    public void getWithParams(String url, Map<String, String> params) {
        postWithParams(url, params, null);
    }

    public void getWithParamsFlag(String url, Map<String, String> params, boolean enableSign) {
        sendWithParams(url, params, null, enableSign);
    }

    public void postWithParams(String url, Map<String, String> params, byte[] payload) {
        sendWithParams(url, params, payload, false);
    }

    public void sendWithParams(String url, Map<String, String> params, byte[] payload, boolean enableSign) {
        Map<String, String> p = DeviceInfor.getBaseParams(APP.getAppContext());
        if (params != null && !params.isEmpty()) {
            p.putAll(params);
        }
        postSignedWithFlag(url, p, payload, enableSign);
    }

    @Override
    protected String getBaseUrl() {
        return URL.URL_AIGC_BASE;
    }

    @Override
    protected JNISecurity.Key getSecurity() {
        return JNISecurity.Key.SHICHANG;
    }
}
