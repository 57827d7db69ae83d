package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.view.MotionEvent;

/**
 * Callbacks for the middle animation phase: status bar view, cover colour and finger release.
 */
public interface OnPolyEyeMidAnimateListener
{
    /**
     * 设置状态栏视图可见性
     *
     * @param visibility
     */
    void setStatusViewVisibility(int visibility);

    /**
     * @return 状态栏覆盖
     */
    int getStatusBarCoverColor();

    /**
     * 监听抬起手指
     *
     * @param ev
     */
    void onUpEvent(MotionEvent ev);
}
