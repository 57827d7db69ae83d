/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api.DouYinOpenApi).
 */
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface DouYinOpenApi {

    /**
     * @return whether the request went out to Douyin
     */
    boolean authorize(Authorization.Request request);
}
