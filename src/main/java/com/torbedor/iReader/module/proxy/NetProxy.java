package com.torbedor.iReader.module.proxy;

import com.torbedor.net.CachedHttpRequest;

/**
 * Net module entry for plugins.
 */
public class NetProxy {

    /**
     * Cache modes of a plugin request, carried as the request type of the host's cached request.
     */
    public enum CacheMode {
        CACHE_THEN_NET(CachedHttpRequest.CachePolicy.CACHE_THEN_NET),
        CACHE_ELSE_NET(CachedHttpRequest.CachePolicy.CACHE_ELSE_NET),
        CACHE_ONLY(CachedHttpRequest.CachePolicy.CACHE_ONLE),
        NET_ONLY(CachedHttpRequest.CachePolicy.NET_ONLY);

        private final CachedHttpRequest.CachePolicy policy;

        CacheMode(CachedHttpRequest.CachePolicy policy) {
            this.policy = policy;
        }

        public int getRequstType() {
            return policy.getCode();
        }
    }
}
