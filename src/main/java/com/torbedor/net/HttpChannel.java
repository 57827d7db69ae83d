package com.torbedor.net;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import urlrewrite.UrlRewriter;

public class HttpChannel extends AbstractHttpRequest {

    public static final int FLAG_CACHE_READ = 1;
    public static final int FLAG_NET_FORCE = 2;
    public static final int FLAG_NET_FALLBACK = 4;
    public static final int FLAG_CACHE_WRITE = 8;
    private int cacheMode = 0;
    private String cacheKey = "";
    private boolean plainResponse = false;
    private CacheEventListener listener2 = new CacheEventListener();
    private CacheChecker cacheValidator;
    private CacheStore cacheStore;

    public HttpChannel() {
        super();

        putHeader("User-Agent", HttpUtils.DEFAULT_USER_AGENT);
    }

    private boolean tryLoadCache(String uri, int cacheFlags, int expire, String ext) {
        boolean result = false;
        cacheKey = buildCacheKey(uri) + expire + ext;
        if ((cacheFlags & FLAG_CACHE_READ) == FLAG_CACHE_READ) {
            cacheStore = new FileCacheStore(cacheKey);
            String content = cacheStore.load();
            if (!TextUtils.isEmpty(content)) {
                boolean cacheAble = true;
                if (cacheValidator != null && !cacheValidator.isCacheAvailable(content)) {
                    cacheAble = false;
                }
                if (!cacheAble) {
                    cacheStore.remove();
                } else if (listener2.delegate != null) {
                    listener2.delegate.onHttpEvent(this, 5, content);
                }
                result = cacheAble;
            }
        }
        return result;
    }

    public long getCacheTime() {
        return cacheStore != null ? cacheStore.lastModified() : 0;
    }

    public void requestGet(String uri, int cacheFlags, int expire) {
        cacheMode = cacheFlags;
        boolean noCache = !tryLoadCache(uri, cacheFlags, expire, "");
        if ((cacheFlags & FLAG_NET_FORCE) == FLAG_NET_FORCE || (cacheFlags & FLAG_NET_FALLBACK) == FLAG_NET_FALLBACK && noCache) {
            getLegacy(uri);
        }
    }

    @Override
    public void getLegacy(String uri) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.getLegacy(uri);
    }

    public void requestGetChecked(String uri, int cacheFlags, int expire) {
        cacheMode = cacheFlags;
        boolean noCache = !tryLoadCache(uri, cacheFlags, expire, "");
        if ((cacheMode & FLAG_NET_FORCE) == FLAG_NET_FORCE || (cacheMode & FLAG_NET_FALLBACK) == FLAG_NET_FALLBACK && noCache) {
            fetch(uri);
        }
    }

    @Override
    public void postLegacy(String uri, byte[] postBody) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.postLegacy(uri, postBody);
    }

    public void requestPost(String uri, byte[] postBody, int cacheFlags, int expire) {
        cacheMode = cacheFlags;
        boolean noCache = !tryLoadCache(uri, cacheFlags, expire, String.valueOf(java.util.Arrays.hashCode(postBody)));
        if ((cacheMode & FLAG_NET_FORCE) == FLAG_NET_FORCE || (cacheMode & FLAG_NET_FALLBACK) == FLAG_NET_FALLBACK && noCache) {
            postBytes(uri, postBody);
        }
    }

    public void setPlainResponse(boolean plain) {
        this.plainResponse = plain;
    }

    public void setCacheValidator(CacheChecker cacheValidator) {
        this.cacheValidator = cacheValidator;
    }

    // Builds the cache key from the url without session and signature parameters, plus the user name
    protected String buildCacheKey(String uri) {
        StringBuilder buffer = new StringBuilder();
        try {
            int position = uri.indexOf("?");
            int size = uri.length();
            buffer.append(position < 0 ? uri : uri.substring(0, position));
            buffer.append("?");
            if (position > 0) {
                String params = uri.substring(position + 1, size);
                String[] paramItem = params.split("&");
                for (int i = 0; i < paramItem.length; ++i) {
                    if (!paramItem[i].startsWith("usr") && !paramItem[i].startsWith("rgt") && !paramItem[i].startsWith("zysid")
                            && !paramItem[i].startsWith("zyeid") && !paramItem[i].startsWith("p1=") && !paramItem[i].startsWith("p3=")
                            && !paramItem[i].startsWith("p21=") && !paramItem[i].startsWith("timestamp=") && !paramItem[i].startsWith("sign=")
                            && !paramItem[i].startsWith("zysign=")) {
                        buffer.append(paramItem[i]);
                        buffer.append("&");
                    }
                }
            }
            buffer.append(Account.getInstance().getUserName());
        } catch (Exception e) {
            buffer.setLength(0);
            buffer.append(uri);
        }
        return buffer.toString();
    }

    @Override
    public void postFileUpload(String uri, byte[] body, String logInfo) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.postFileUpload(uri, body, logInfo);
    }

    @Override
    public void head(String uri) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.head(uri);
    }

    @Override
    public void fetch(String uri) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.fetch(uri);
    }

    @Override
    public void postBytes(String uri, byte[] payload) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.postBytes(uri, payload);
    }

    @Override
    public void streamEventsBytes(String uri, byte[] payload) {
        uri = UrlRewriter.getInstance().rewrite(uri);
        super.streamEventsBytes(uri, payload);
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

    @Override
    public void setListener(HttpEventListener listener) {
        listener2.setDelegate(listener);
        super.setListener(listener2);
    }

    @Override
    protected String resolveUrl(String uri) {
        return this.plainResponse ? uri : HttpUtils.upgradeToHttps(uri);
    }

    class CacheEventListener implements HttpEventListener {
        HttpEventListener delegate;

        public void setDelegate(HttpEventListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
            if (delegate != null) {
                delegate.onHttpEvent(sender, event, data);
                try {
                    // events 5 and 6 carry the response, which is stored when cache writing is enabled
                    if ((event == 5 || event == 6) && (cacheMode & FLAG_CACHE_WRITE) == FLAG_CACHE_WRITE) {
                        if (cacheStore == null) {
                            cacheStore = new FileCacheStore(cacheKey);
                        }

                        if (data instanceof String) {
                            cacheStore.save((String) data);
                        } else if (data instanceof byte[]) {
                            try {
                                String payload = new String((byte[]) data, "UTF-8");
                                cacheStore.save(payload);
                            } catch (Throwable throwable) {
                                LOG.e(throwable);
                            }
                        }
                    } else if (event == 0 && cacheStore != null) {
                        cacheStore.close();
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
    }

    public static enum CachePolicy {
        CACHE_THEN_NET,   // 先读缓存，再访问网络
        CACHE_ELSE_NET,
        CACHE_ONLE,
        NET_ONLY;

        public int getCode() {
            switch (this) {
                case CACHE_ONLE:
                    return 1;
                case NET_ONLY:
                    return 10;
                case CACHE_ELSE_NET:
                    return 13;
                default:
                    return 11;
            }
        }
    }
}
