/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.IAPApi).
 */
package com.alipay.share.sdk.openapi;

public interface IAPApi {

    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();
}
