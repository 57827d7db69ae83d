/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth), which cannot be had: the listener a QQ
 * login reports to.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
