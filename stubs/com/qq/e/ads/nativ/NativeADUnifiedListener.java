/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeADUnifiedListener: how a feed
 * (native) request ended.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
