package com.torbedor.net;

/**
 * Stored copy of one response text, kept under the request's cache key.
 */
public interface CacheStore {

    /**
     * @return the stored text, or null when nothing is stored
     */
    String load();

    void save(String content);

    void remove();

    /**
     * @return when the text was stored (ms since the epoch), 0 when nothing is stored
     */
    long lastModified();

    /**
     * Called when the request fails; drops what an unfinished save left behind.
     */
    void close();
}
