/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeExpressADView: a feed ad the SDK
 * renders itself, drawn here as a plain coloured shape.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
        setBackgroundColor(0xFF1E88E5);
    }

    public void destroy() {
        removeAllViews();
    }
}
