/*
 * Stand-in for the native renderer's page view (the renderer is not in this build). It draws no
 * text: it is a plain FrameLayout that holds the views placed on the page (ads, head float, audio
 * bar) and, after its children are drawn, lets the video-frame callback paint onto the canvas.
 */
package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class PageView extends FrameLayout {

    /** Paints a video ad's current frame on the page (page index 0: the page shown). */
    public interface AdPageVideoBitmapCallback {
        boolean drawVideoBitmap(Canvas canvas, int page);

        boolean isNeedDrawVideoBitmap(int page);
    }

    private AdPageVideoBitmapCallback mAdPageVideoBitmapCallback;

    public PageView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setAdPageVideoBitmapCallback(AdPageVideoBitmapCallback callback) {
        mAdPageVideoBitmapCallback = callback;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdPageVideoBitmapCallback != null && mAdPageVideoBitmapCallback.isNeedDrawVideoBitmap(0)) {
            mAdPageVideoBitmapCallback.drawVideoBitmap(canvas, 0);
        }
    }
}
