/*
 * Touch contract for the shelf: intercepting and handling motion events, cancelling or resetting
 * touch state, and setting a slide mode.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.MotionEvent;

/**
 * 处理书架触摸与滑动
 */
public interface ShelfTouchHandler {

    /**
     * 是否可以滑动
     */
    boolean canSlide();
    boolean interceptTouchEvent(MotionEvent ev);

    void cancelTouch();

    boolean onTouchEvent(MotionEvent ev);

    void reset();

    void setSlideMode(int slideMode);
}
