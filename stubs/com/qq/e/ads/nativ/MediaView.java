/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.MediaView: the view a feed ad's video
 * plays in.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
