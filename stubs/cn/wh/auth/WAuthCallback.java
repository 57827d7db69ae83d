/*
 * Stand-in for the CTID ("网证") SDK (cn.wh.auth): told the outcome of an identity check.
 */
package cn.wh.auth;

import cn.wh.auth.bean.WResult;

public interface WAuthCallback {

    void onResult(WResult result);
}
