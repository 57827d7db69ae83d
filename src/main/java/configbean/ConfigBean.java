package configbean;

import java.util.List;

/**
 * Network configuration sent by the server.
 */
public class ConfigBean {

    public HttpsUpgrade httpsUpgrade;

    /**
     * Hosts whose http links are rewritten to https while enabled.
     */
    public static class HttpsUpgrade {
        public boolean enable;
        public List<String> hosts;
    }
}
