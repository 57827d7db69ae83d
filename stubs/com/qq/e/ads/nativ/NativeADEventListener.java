/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeADEventListener: what happens to
 * a bound feed ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADClicked();

    void onADError(AdError error);

    void onADExposed();

    void onADStatusChanged();
}
