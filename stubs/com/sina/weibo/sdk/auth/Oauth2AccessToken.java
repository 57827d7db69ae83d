/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): a Weibo token (never made by the stand-in).
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid;
    private String accessToken;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
