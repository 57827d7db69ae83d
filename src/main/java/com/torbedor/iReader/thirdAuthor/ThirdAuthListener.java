package com.torbedor.iReader.thirdAuthor;

/**
 * Told the outcome of a third-party authorization started with AppKeyProvider.authorize.
 */
public interface ThirdAuthListener {

    /**
     * @param result AppKeyProvider.RESULT_SUCCESS (accessToken set), RESULT_FAILURE or RESULT_CANCEL
     */
    void onAuthResult(String authorType, int result, AuthAccessToken accessToken, String msg);
}
