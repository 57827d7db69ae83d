package com.torbedor.net;

public interface CacheChecker {

    /**
     * Cache is available or not.
     * 
     * @param url request url
     * @return
     * <li>true if response cache is available</li>
     * <li>false if response cache is unvailable</li>
     */
    boolean isCacheAvailable(String url);
}
