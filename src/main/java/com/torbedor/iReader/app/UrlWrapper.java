package com.torbedor.iReader.app;

import android.text.TextUtils;

/**
 * Makes a page address absolute: a path starting with "/" is put on the server host.
 */
public class UrlWrapper {

    public static String wrap(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            return URL.URL_BASE_PHP + url;
        }
        return url;
    }
}
