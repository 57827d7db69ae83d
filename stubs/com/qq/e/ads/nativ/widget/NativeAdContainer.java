/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.widget.NativeAdContainer: the layout a
 * feed ad's views must sit in to be bound.
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
