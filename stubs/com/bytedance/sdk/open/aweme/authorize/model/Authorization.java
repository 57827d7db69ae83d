/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme): the sign-in request.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

public final class Authorization {

    private Authorization() {
    }

    public static class Request {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }
}
