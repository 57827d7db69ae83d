/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk.utils): the SDK's server addresses (its
 * login page and the page its authorization redirects to). The carrier's server cannot be had;
 * the addresses are built on the app's host setting (URL.setHost, the custom host), which points
 * them at this machine as it does the app's own addresses.
 */
package cm.pass.sdk.utils;

public final class SdkConfig2 {

    public static String URL_LOGIN_AUTH;
    public static String URL_AUTH;

    private SdkConfig2() {
    }

    /** Builds the addresses on host (e.g. "http://127.0.0.1:8080"). */
    public static void setHost(String host) {
        URL_LOGIN_AUTH = host + "/uas/login?";
        URL_AUTH = host + "/uas/testIdmp.shtml";
    }
}
