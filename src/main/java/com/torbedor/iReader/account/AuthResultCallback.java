/*
 * Callback for one int result code, next to three byte type constants.
 */
package com.torbedor.iReader.account;

public interface AuthResultCallback {
    byte TYPE_1 = 1;

    byte TYPE_2 = 2;

    byte TYPE_3 = 3;

    void onResult(int Code);
}
