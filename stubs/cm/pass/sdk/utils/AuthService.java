/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk.utils): exchanges an auth code for a
 * token at the carrier's server, which cannot be had, so the exchange always fails ("102199", no
 * token).
 */
package cm.pass.sdk.utils;

import android.content.Context;

import listener.TokenListener;

public final class AuthService {

    private AuthService() {
    }

    public static void requestAccessToken(Context context, String authCode, String clientId, String appId,
            String authUrl, TokenListener listener) {
        listener.onResult(false, "102199", "102199", null, null, null, null, null, "carrier server not available");
    }
}
