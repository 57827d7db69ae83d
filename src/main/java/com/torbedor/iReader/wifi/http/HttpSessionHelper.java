package com.torbedor.iReader.wifi.http;

import app.wifi.server.HttpSession;

/**
 * Belongs to one HttpSession of the Wi-Fi transfer server.
 */
public class HttpSessionHelper {

    private final HttpSession session;

    public HttpSessionHelper(HttpSession session) {
        this.session = session;
    }

    public HttpSession getSession() {
        return session;
    }
}
