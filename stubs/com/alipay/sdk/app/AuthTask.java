/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.AuthTask), which cannot be had. There is no
 * Alipay app here: every authorization ends as cancelled by the user (resultStatus 6001, no
 * result), so no Alipay sign-in can succeed through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
