/*
 * Listener that gets a success flag and state code on each change, then a completion call.
 */
package com.torbedor.iReader.account;

public interface LoginStateListener {
    void onStateChanged(boolean success, int state);

    void onComplete();
}
