/*
 * Callback for an operation that reports both a success flag and whether the user exists.
 */
package com.torbedor.iReader.account;

public interface BooleanPairCallback {
    void onResult(boolean success, boolean userExist);
}
