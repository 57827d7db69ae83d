package com.torbedor.net;

/**
 * The app's cached HTTP request; the work is done by HttpChannel.
 */
public class CachedHttpRequest extends HttpChannel {

    public CachedHttpRequest() {
        super();
    }

    /**
     * Stops whatever this request still has in flight, so that it can be sent again.
     */
    public void prepare() {
        cancel();
    }
}
