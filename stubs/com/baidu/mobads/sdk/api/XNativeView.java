/*
 * Stands in for the Baidu Mobads SDK's com.baidu.mobads.sdk.api.XNativeView: the view a feed ad's
 * video plays in. Rendering an item starts it (posted): the listener hears rendering start.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {

    private NativeResponse item;
    private INativeVideoListener listener;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        this.listener = listener;
    }

    public void render() {
        post(new Runnable() {
            @Override
            public void run() {
                if (item != null && listener != null) {
                    listener.onRenderingStart();
                }
            }
        });
    }
}
