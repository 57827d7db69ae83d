/*
 * Single no-argument callback interface, onFreeAdClosed, for free-ad listeners.
 */
package com.torbedor.iReader.free;

public interface FreeAdCallback {

    void onFreeAdClosed();

}
