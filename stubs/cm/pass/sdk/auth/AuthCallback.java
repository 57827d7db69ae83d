/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk), whose classes outside this tree cannot
 * be had: the listener an authorization reports its JSON result to ("resultcode", ...).
 */
package cm.pass.sdk.auth;

import org.json.JSONObject;

public interface AuthCallback {

    void onResult(JSONObject result);
}
