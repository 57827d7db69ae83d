/*
 * Stand-in for the CTID ("网证") SDK (cn.wh.auth.WAuthService), which cannot be had. There is no
 * CTID client here: every identity check ends as not authenticated (code "C0412001", no data), so
 * no identity check can succeed through it.
 */
package cn.wh.auth;

import android.content.Context;

import cn.wh.auth.bean.WParams;
import cn.wh.auth.bean.WResult;

public class WAuthService {

    public static final String NOT_AUTHENTICATED = "C0412001";

    public WAuthService(Context context, WParams params) {
    }

    public void getAuthResult(WAuthCallback callback) {
        callback.onResult(new WResult(NOT_AUTHENTICATED, null));
    }
}
