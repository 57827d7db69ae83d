/*
 * Stands in for the Baidu Mobads SDK's com.baidu.mobads.sdk.api.INativeVideoListener: a feed ad's
 * video in an XNativeView.
 */
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {

    void onRenderingStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onError();
}
