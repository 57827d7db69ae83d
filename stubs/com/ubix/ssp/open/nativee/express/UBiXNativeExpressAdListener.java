/*
 * Stands in for the UBiX ad SDK's express native listener (the SDK's short names: a = failed,
 * b = loaded).
 */
package com.ubix.ssp.open.nativee.express;

import com.ubix.ssp.open.AdError;

import java.util.List;

public interface UBiXNativeExpressAdListener {
    void a(AdError error);

    void b(List<NativeExpressAd> ads);
}
