package com.torbedor.iReader.bookshelf.ui.polyeye;

/**
 * Host callbacks for the two-level layout. The outer and inner view groups move separately, so
 * their translationY values are read and set independently.
 */
public interface PolyEyesCallBack
{

    /**
     * 是否是沉浸式
     * @return
     */
    boolean isImmersive();

    /**
     * 全屏的上移动画
     * @param pageType
     * @param dy
     * @param duration
     */
    void dampBack(int pageType, float dy, float duration, Runnable endCallBack);

    /**
     * 获取二楼显示区域可滑动的底部坐标值
     * @return
     */
    float getInnerViewBottomBorder();

    /**
     * 改变状态栏颜色
     * @param color
     */
    void changeStatusBarCoverColor(int color);

    /**
     * 获取OutViewGroup的TranslationY
     * @return
     */
    float getOutViewTranslationY();

    /**
     * 获取innerViewGroup的TranslationY
     * @return
     */
    float getInnerViewTranslationY();

    /**
     * 设置OutViewGroup的TranslationY
     * @param outTranslationY
     */
    void setOutViewTranslationY(float outTranslationY);

    /**
     * 设置innerViewGroup的TranslationY
     * @param innerTranslationY
     */
    void setInnerViewTranslationY(float innerTranslationY);
}
