/*
 * WebView that dims its content in night mode by drawing a translucent black rectangle over the
 * visible area after its children have drawn. The dim color is fixed when the view is constructed,
 * while the night-mode switch is checked on every draw.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;

public class NightedWebView extends CustomWebView {
    private Paint nightPaint;
    private RectF nightRect;

    public NightedWebView(Context context) {
        super(context);
        initNightPaint();
    }

    private void initNightPaint() {
        nightPaint = new Paint();
        // The alpha is computed once: a dim of 0.5 gives round(127.5) = 128. A later change to the
        // dim level is not picked up by this view.
        nightPaint.setColor(Color.argb(Math.round(255*PluginRely.getNightPercentDim()), 0, 0, 0));
        nightRect = new RectF();
    }

    public NightedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNightPaint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the children so it sits on top of the page content.
        super.dispatchDraw(canvas);
        if (PluginRely.getEnableNight()) {
            // The canvas is in scrolled content coordinates, so the rectangle is offset by the
            // scroll to cover exactly the visible viewport.
            nightRect.set(getScrollX(),getScrollY(),getScrollX()+getWidth(),getScrollY()+getHeight());
            canvas.drawRect(nightRect, nightPaint);
        }
    }
}
