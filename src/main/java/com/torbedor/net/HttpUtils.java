/*
 * Rewrites http URLs to https when the app config's httpsUpgrade rule is enabled and lists the
 * URL's host. An empty URL yields null, and every other case returns the input unchanged.
 */
package com.torbedor.net;

import com.torbedor.iReader.tools.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import configbean.ConfigBean;
import configmanager.UrlResolver;

public final class HttpUtils {
    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * System.getProperty returns null when http.agent is not set.
     */
    public static final String DEFAULT_USER_AGENT = System.getProperty("http.agent");

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private HttpUtils() {
        throw new AssertionError();
    }

    public static String upgradeToHttps(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;//解析错误, 按完全无http对待
        }
        if (url.startsWith("javascript")) {
            return url;//bookstorecallback:javascript:getNextChapter();
        }

        ConfigBean config = UrlResolver.getInstance().getConfig();
        if (config == null) {
            return url;
        }
        ConfigBean.HttpsUpgrade rule = config.httpsUpgrade;
        if (rule == null || !rule.enable) {
            return url;
        }
        List<String> hosts = rule.hosts;
        if (hosts == null || hosts.isEmpty()) {
            return url;
        }

        URL urlStruct;
        try {
            urlStruct = new URL(url);
        } catch (MalformedURLException e) {
            return url;//解析错误, 按完全无http对待
        }
        // Host matching is an exact, case-sensitive List.contains on URL.getHost(), so the port
        // and path play no part.
        if (!hosts.contains(urlStruct.getHost())) {
            return url;
        }

        String https = null;
        String http = null;
        if (url.startsWith("http")) {
            http = "http";
            https = "https";
        }
        if (url.startsWith("HTTP")) {
            http = "HTTP";
            https = "HTTPS";
        }

        if (http != null && !url.startsWith(https)) {
            url = url.replaceFirst(http, "https");
        }
        return url;
    }
}
