/*
 * Holds the outcome of one third-party authorization: user id, access token, expiry value, the
 * login type it came from and an optional verify code; toString prints all five fields.
 */
package com.torbedor.iReader.thirdAuthor;

public class AuthAccessToken {

    public String uid;  //openID
    public String accessToken; //accessToken
    public long expiresIn; //有效期
    public String type; //Type
    public String authCode; //Verify

    /**
     * The constructor sets only the type; callers fill in the other fields afterwards.
     */
    public AuthAccessToken(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AuthAccessToken{" +
                "mUid='" + uid + '\'' +
                ", mAccessToken='" + accessToken + '\'' +
                ", mExpiresIn=" + expiresIn +
                ", mType='" + type + '\'' +
                ", mAuthCode='" + authCode + '\'' +
                '}';
    }
}
