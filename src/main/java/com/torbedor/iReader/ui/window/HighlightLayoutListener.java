/*
 * Waits until the dictionary area of the highlight popup has loaded and been laid out. It then
 * works out the popup's total height and chooses whether the popup opens below the selection,
 * above it, or centred on screen. It also keeps the popup's left edge inside the side margins. On
 * the first layout pass after the load flag is set, the listener removes itself and posts the
 * placement work to the application handler. Results are written into the WindowReadHighlight's
 * fields, and then the dictionary, colour row and menu are shown at those positions.
 */
package com.torbedor.iReader.ui.window;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.LayoutConfig;
import com.torbedor.iReader.tools.Util;

/**
 * mPoint1 gives the top and mPoint2 the bottom used for vertical placement, and their x values
 * give the horizontal centre.
 */
class HighlightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WindowReadHighlight window;
    final int windowWidth;
    /**
     * Subtracted from windowWidth only when menuWidth exceeds the window width.
     */
    final int widthOffset;
    final int screenHeight;
    final TwoPointF selection;
    /**
     * Gap added below the selection or subtracted above it.
     */
    final int verticalOffset;
    final boolean animate;

    HighlightLayoutListener(WindowReadHighlight window, int windowWidth, int widthOffset, int screenHeight,
            TwoPointF selection, int verticalOffset, boolean animate) {
        this.window = window;
        this.windowWidth = windowWidth;
        this.widthOffset = widthOffset;
        this.screenHeight = screenHeight;
        this.selection = selection;
        this.verticalOffset = verticalOffset;
        this.animate = animate;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes before the dictionary has loaded are ignored and the listener stays
        // registered, so a later pass triggers placement.
        if (window.dictLoadFinish == false) {
            return;
        }
        // Unregistering first makes the placement run only once.
        window.mLayoutDict.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A zero-delay post runs after the current layout dispatch, when the child heights read
        // below are final.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The base height of 74dp is reset here, so each run rebuilds realHeight instead
                // of adding to an older value.
                window.realHeight = Util.dipToPixel(APP.getAppContext(), 74);
                int maxDictHeight = Util.dipToPixel(window.getContext(), 140);
                int marginBtwChild = window.getDictChildMargin();
                // When the dictionary is taller than 140dp, the scroll view is capped at 140dp and
                // that capped height is what counts toward realHeight.
                if (window.mLayoutDict.getHeight() > maxDictHeight) {
                    // 词典过高，直接设个固定高度
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(window.menuWidth, maxDictHeight);
                    llp.height = maxDictHeight;
                    window.mScrollView.setLayoutParams(llp);
                    window.mScrollView.invalidate();
                    window.realHeight += (marginBtwChild + maxDictHeight + window.mDictLayoutRl.getHeight() + window.mSupportByContaint.getHeight());
                } else {
                    // When the scroll view is hidden, tempDictH stays 0 and only the margin is
                    // added.
                    if (window.showDictLayout) {
                        int tempDictH = 0;
                        if (window.mScrollView.getVisibility() == View.VISIBLE) {
                            // 展示词典，并且查询出结果
                            tempDictH = window.mLayoutDict.getHeight() + window.mDictLayoutRl.getHeight() + window.mSupportByContaint.getHeight();
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(window.menuWidth, window.mLayoutDict.getHeight());
                            window.mScrollView.setLayoutParams(llp);
                            window.mScrollView.invalidate();
                        }
                        window.realHeight += (marginBtwChild + tempDictH);
                    }
                }

                // 词典的宽度赋值
                window.menuWidth = (window.menuWidth > windowWidth ? windowWidth - widthOffset : window.menuWidth);
                // rightHeight is the height the popup would have with the dictionary at its 140dp
                // maximum. Comparing against the larger of the two heights means the direction
                // already leaves room for a full dictionary.
                int rightHeight = Util.dipToPixel(APP.getAppContext(), 74) + marginBtwChild + maxDictHeight + window.mDictLayoutRl.getHeight() + window.mSupportByContaint.getHeight();
                // For example, with screenHeight 2000, a selection bottom of 1200 and a required
                // height of 600, there is 800 below, so the popup opens below at 1200 +
                // verticalOffset.
                if (screenHeight - selection.mPoint2.y > Math.max(window.realHeight, rightHeight)) {
                    window.menuTop = (int) (selection.mPoint2.y + verticalOffset);
                    // 朝下
                    window.windowPosition = 1;
                } else if (selection.mPoint1.y > Math.max(window.realHeight, rightHeight)) {
                    window.menuTop = (int) (selection.mPoint1.y - window.realHeight - verticalOffset);
                    // 朝上
                    window.windowPosition = 0;
                } else {
                    // Neither side has enough room, so the popup is centred vertically.
                    window.menuTop = (screenHeight - window.realHeight) / 2;
                    // 中间
                    window.windowPosition = 2;
                }
                // A top at or above zero is pushed down to 10dp, or to the top inset if that is
                // larger.
                if (window.menuTop <= 0) {
                    int off = Util.dipToPixel2(window.getContext(), 10);
                    if (LayoutConfig.hasTopInset()) {
                        window.menuTop = Math.max(off, LayoutConfig.topInset);
                    } else {
                        window.menuTop = off;
                    }
                }

                float count = selection.mPoint1.x + ((selection.mPoint2.x - selection.mPoint1.x) / 2);
                window.menuLeft = (int) (count - window.menuWidth / 2);
                // Both bounds use the first side inset. For example, with windowWidth 1080,
                // menuWidth 600 and a 45px margin, min is 45 and max is 435, so a centre of 900
                // gives a left of 600, which is clamped to 435.
                int min = Util.dipToPixel(window.getContext(), 15) + LayoutConfig.getSideInsets()[0];
                int max = windowWidth - window.menuWidth - Util.dipToPixel(window.getContext(), 15) - LayoutConfig.getSideInsets()[0];
                if (window.menuLeft < min) {
                    window.menuLeft = min;
                } else if (window.menuLeft > max) {
                    window.menuLeft = max;
                }

                // 设置词典到同样的位置
                window.mLayout.updateLeft(window.menuLeft);

                // 设置书籍风格栏的位置
                window.layoutColorRow();

                window.loadAnimation();

                // The menu is shown only when its view exists, but the positions above are stored
                // either way.
                if (window.menuView != null)
                    window.showMenuAnimated(animate, window.windowPosition);
            }
        }, 0);
    }
}
