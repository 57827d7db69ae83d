/*
 * Stand-in for the milavex share/stats SDK's com.milavex.sdk.UserAgentUtil: the system HTTP
 * user agent.
 */
package com.milavex.sdk;

public class UserAgentUtil {

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
