/*
 * A Scroller that runs every startScroll for one stored duration instead of the caller's; the
 * default is 1000 ms, and setZYDuration changes it for scrolls started afterwards.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ZYViewPagerScroller extends Scroller {
    private int duration = 1000;

    public ZYViewPagerScroller(Context context) {
        super(context);
    }

    public ZYViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public int getZYDuration() {
        return duration;
    }

    public void setZYDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The duration argument is ignored, so a caller asking for 250 ms still gets the stored value,
     * which is 1000 ms unless changed.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        //通过设置duration的值，来控制滚动屏幕的时间
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
