package com.galtedor.adsdk.base;

/**
 * A deep link of an ad that is handed to the app's listener instead of being opened by the SDK.
 */
public class DeepLinkInterceptInfo {

    public String deepLink;
}
