/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.APAPIFactory), which cannot be
 * had. There is no Alipay app here: the API says Alipay is not installed and supports no API.
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;

public final class APAPIFactory {

    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }
        };
    }
}
