/*
 * Stand-in for the China Mobile UMC auth SDK's AuthManager (cm.pass.sdk.auth), which cannot be
 * had. There is no carrier gateway here: getAccessToken opens the SDK's own authorization page
 * (AuthActivity) without a token, and every authorization request is answered with resultcode
 * "102203" (no carrier network), never with a token, so no one-click sign-in can succeed
 * through it.
 */
package cm.pass.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cm.pass.sdk.activity.AuthActivity;

public class AuthManager {

    public static final String NO_CARRIER_NETWORK = "102203";

    private static AuthManager instance;

    private final Context context;
    private AuthCallback callback;

    private AuthManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager(context);
        }
        return instance;
    }

    /**
     * Opens the authorization page for the app; its result goes to callback.
     */
    public void getAccessToken(String appId, String appKey, AuthCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appId", appId);
        intent.putExtra("appKey", appKey);
        context.startActivity(intent);
    }

    /**
     * The callback of the authorization under way (one that ignores results when none is).
     */
    public AuthCallback getCallback() {
        if (callback == null) {
            return new AuthCallback() {
                @Override
                public void onResult(org.json.JSONObject result) {
                }
            };
        }
        return callback;
    }

    public void requestAuth(Activity activity, String appId, String appKey, String loginType, String authType,
            AuthCallback callback) {
        callback.onResult(AuthResultBuilder.build(NO_CARRIER_NETWORK, "", "", "", authType, ""));
    }
}
