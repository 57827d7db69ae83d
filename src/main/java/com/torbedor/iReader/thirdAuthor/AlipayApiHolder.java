/*
 * Lazily creates one shared Alipay share API from the application context and the "ap_share" app
 * key, and answers the installed and API-support checks through that same instance.
 */
package com.torbedor.iReader.thirdAuthor;

import android.content.Context;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.torbedor.iReader.app.APP;

public class AlipayApiHolder {

    private static IAPApi api;

    /**
     * Throwing here means the class cannot be instantiated at all, even through reflection.
     */
    private AlipayApiHolder() {
        throw new AssertionError();
    }

    public static IAPApi getZfbApi() {
        // The instance is built on the first call and then reused.
        if (api == null) {
            Context ctx = APP.getAppContext();
            api = APAPIFactory.createZFBApi(ctx,
                    AppKeyProvider.getAppKey(ctx, "ap_share"), false);
        }
        return api;
    }

    public static boolean isAlipayInstalled() {
        return getZfbApi().isZFBAppInstalled();
    }

    public static boolean isAlipaySupportApi() {
        return getZfbApi().isZFBSupportAPI();
    }

}
