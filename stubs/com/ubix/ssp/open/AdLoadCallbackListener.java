/*
 * Stands in for the UBiX ad SDK's com.ubix.ssp.open.AdLoadCallbackListener: the SDK's start-up
 * result (the SDK's short names: a = failed, b = ready).
 */
package com.ubix.ssp.open;

public interface AdLoadCallbackListener {
    void a(AdError error);

    void b();
}
