/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk): builds the JSON result an
 * authorization reports: resultcode, accessToken, uniqueid, expiresIn, authType, passId (the
 * arguments in that order), with resultdesc "success" for "000" and "failure" otherwise.
 */
package cm.pass.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthResultBuilder {

    private AuthResultBuilder() {
    }

    public static JSONObject build(String resultCode, String accessToken, String uniqueId, String expiresIn,
            String authType, String passId) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultcode", resultCode);
            result.put("resultdesc", "000".equals(resultCode) ? "success" : "failure");
            result.put("accessToken", accessToken == null ? "" : accessToken);
            result.put("uniqueid", uniqueId == null ? "" : uniqueId);
            result.put("expiresIn", expiresIn == null ? "" : expiresIn);
            result.put("authType", authType == null ? "" : authType);
            result.put("passId", passId == null ? "" : passId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
