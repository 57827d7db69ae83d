package com.torbedor.net;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.Map;

/**
 * Form-posting request whose events go to an HttpEventCallback. It talks to the same servers, logs
 * the same way and reports the same network type as HttpChannel.
 */
public class HttpRequest extends ChannelHttpRequest {

    public HttpRequest(HttpEventCallback listener) {
        super(listener);
    }

    /**
     * Posts the parameters as a form to the (rewritten) url.
     */
    public void post(String url, Map<String, String> params) {
        getWithParams(url, params);
    }

    @Override
    protected String getBaseUrl() {
        return URL.URL_BASE_PHP;
    }

    @Override
    protected LogSink getRequestHolder() {
        return new LogSink() {
            @Override
            public void I(String tag, String line) {
                LOG.I(tag, line);
            }

            @Override
            public void E(String tag, String info) {
                LOG.E(tag, info, null);
            }
        };
    }

    @Override
    protected NetInfoProvider getResponseHolder() {
        return new NetInfoProvider() {
            @Override
            public int getNetType() {
                return Device.getNetType();
            }
        };
    }

    @Override
    protected String getMethod() {
        return Device.deviceKey;
    }
}
