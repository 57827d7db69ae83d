/*
 * Stands in for the Baidu Mobads SDK's com.baidu.mobads.sdk.api.RequestParameters: the options of
 * one feed request (none are set here).
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
