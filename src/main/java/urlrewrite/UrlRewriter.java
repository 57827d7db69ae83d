package urlrewrite;

import com.torbedor.net.HttpUtils;

/**
 * Rewrites request URLs before they are sent: http links to the hosts of the https-upgrade rule
 * become https.
 */
public class UrlRewriter {

    private static final UrlRewriter INSTANCE = new UrlRewriter();

    protected UrlRewriter() {
    }

    public static UrlRewriter getInstance() {
        return INSTANCE;
    }

    public String rewrite(String url) {
        String rewritten = HttpUtils.upgradeToHttps(url);
        return rewritten == null ? url : rewritten;
    }
}
