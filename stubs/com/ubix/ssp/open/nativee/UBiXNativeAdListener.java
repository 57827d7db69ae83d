/*
 * Stands in for the UBiX ad SDK's native listener (the SDK's short names: a = failed, b = loaded).
 */
package com.ubix.ssp.open.nativee;

import com.ubix.ssp.open.AdError;

import java.util.List;

public interface UBiXNativeAdListener {
    void a(AdError error);

    void b(List<NativeAd> ads);
}
