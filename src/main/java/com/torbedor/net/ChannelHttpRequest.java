/*
 * Adapts the request to a two-argument HttpEventCallback, sets a default User-Agent and passes
 * most URLs through UrlRewriter before sending. Its get and getIfModified methods send POSTs:
 * params go as a URL-encoded form, or as a multipart form with the file at filePath.
 */
package com.torbedor.net;

import urlconfig.UrlRewriter;

import java.util.Map;

@Deprecated
public abstract class ChannelHttpRequest extends AbstractHttpRequest {
    private static final String CHANNEL_TAG = "httpschannel";
    private HttpEventCallback channelListener;

    /**
     * The implicit parent constructor has already run init before requestHolder is assigned again
     * here.
     */
    public ChannelHttpRequest(HttpEventCallback listener) {
        requestHolder = getRequestHolder();
        setChannelListener(listener);
        putHeader("User-Agent", HttpUtils.DEFAULT_USER_AGENT);
    }

    public void getWithParams(String url, Map<String, String> params) {
        url = UrlRewriter.getInstance().rewrite(url);
        postFormParams(url, params);
    }

    public void getWithHeadersAndParams(String url, Map<String, String> headers, Map<String, String> params) {
        url = UrlRewriter.getInstance().rewrite(url);
        addHeaders(headers);
        postFormParams(url, params);
    }

    /**
     * The URL is not rewritten here; resumable true keeps filePath on failure.
     */
    public void getIfModified(String url, String filePath, Map<String, String> params) {
        postForm(url, params, filePath, true);
    }

    public void getIfModifiedFlag(String url, String filePath, Map<String, String> params, boolean z) {
        url = UrlRewriter.getInstance().rewrite(url);
        postForm(url, params, filePath, z);
    }

    public void streamEventsWithParams(String url, Map<String, String> params) {
        url = UrlRewriter.getInstance().rewrite(url);
        streamEventsForm(url, params);
    }

    /**
     * Each event code reaches listener without the sender; listener must be non-null when events
     * arrive.
     */
    protected void setChannelListener(HttpEventCallback listener) {
        channelListener = listener;
        setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int state, Object extra) {
                channelListener.onHttpEvent(state, extra);
            }
        });
    }
}
