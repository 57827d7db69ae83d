/*
 * Stand-in for the QQ Connect SDK: the token a Tencent instance holds (what was set on it).
 */
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
