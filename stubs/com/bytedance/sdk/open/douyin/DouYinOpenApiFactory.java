/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.DouYinOpenApiFactory), which
 * cannot be had. There is no Douyin app here: an authorization request is not sent (false), so no
 * Douyin sign-in can succeed through it.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class DouYinOpenApiFactory {

    private static DouYinOpenConfig config;

    private DouYinOpenApiFactory() {
    }

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }
        };
    }
}
