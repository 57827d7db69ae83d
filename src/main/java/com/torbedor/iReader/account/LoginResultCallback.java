/*
 * Login callback: onStart when login begins; onFinished with success and a Bundle keyed by ERRNO
 * and ERRMSG.
 */
package com.torbedor.iReader.account;

import android.os.Bundle;

public interface LoginResultCallback {

    /// 错误码的KEY
    String ERRNO = "errno";

    /// 错误信息的KEY
    String ERRMSG = "errmsg";

    /// 开始登录
    void onStart();

    /// 登录的结果
    void onFinished(boolean success, Bundle args);
}
