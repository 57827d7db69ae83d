/*
 * Callback that delivers a result as two strings.
 */
package com.torbedor.iReader.account;

public interface StringPairCallback {
    void onResult(String first, String second);
}
