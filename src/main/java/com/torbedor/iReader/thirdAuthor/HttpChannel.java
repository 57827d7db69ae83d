package com.torbedor.iReader.thirdAuthor;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * What the WeChat API says about WeChat on this device, before a WeChat sign-in.
 */
public final class HttpChannel {

    /** The lowest WeChat API level that takes sign-in requests. */
    private static final int MIN_AUTH_API = 0x21020001;

    private HttpChannel() {
    }

    public static boolean isWeixinInstalled(Activity activity, IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }

    public static boolean isWeixinApiSupported(Activity activity, IWXAPI api) {
        return api != null && api.getWXAppSupportAPI() >= MIN_AUTH_API;
    }
}
