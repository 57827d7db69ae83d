/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeExpressADView: a feed ad the SDK
 * renders itself.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
