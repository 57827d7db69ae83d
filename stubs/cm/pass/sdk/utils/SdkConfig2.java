/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk.utils): the SDK's login page address.
 * The carrier's server cannot be had; this is a reserved documentation address (RFC 5737) that
 * answers nothing.
 */
package cm.pass.sdk.utils;

public final class SdkConfig2 {

    public static final String URL_LOGIN_AUTH = "https://192.0.2.1/uas/login?";

    private SdkConfig2() {
    }
}
