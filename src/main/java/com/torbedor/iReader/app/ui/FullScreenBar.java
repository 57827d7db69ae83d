package com.torbedor.iReader.app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the content of a full-screen (no status bar) activity above the soft keyboard, which
 * adjustResize does not do for such windows. When the keyboard covers part of the page, the
 * content is shrunk to the visible area; a half-screen page (height scale between 0 and 1) is
 * only shrunk once the keyboard reaches into the page itself.
 */
public class FullScreenBar {

    private final View mContent;
    private final ViewGroup.LayoutParams mParams;
    private int mLastUsableHeight;
    private float mHeightScale;

    private FullScreenBar(Activity activity) {
        FrameLayout contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        mContent = contentFrame.getChildAt(0);
        mParams = mContent != null ? mContent.getLayoutParams() : null;
        if (mContent != null) {
            mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resizeToVisibleArea();
                }
            });
        }
    }

    public static FullScreenBar create(Activity activity) {
        return new FullScreenBar(activity);
    }

    /**
     * The share of the screen height the page takes, from the bottom; 0 means the whole screen.
     */
    public void setHeightScale(float heightScale) {
        mHeightScale = heightScale;
        mLastUsableHeight = 0;
        resizeToVisibleArea();
    }

    private void resizeToVisibleArea() {
        if (mContent == null || mParams == null) {
            return;
        }
        Rect visible = new Rect();
        mContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == mLastUsableHeight) {
            return;
        }
        mLastUsableHeight = usableHeight;
        int fullHeight = mContent.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        int freeTop = (mHeightScale > 0F && mHeightScale < 1F) ? (int) (fullHeight * (1F - mHeightScale)) : 0;
        if (keyboardHeight > fullHeight / 4 && keyboardHeight > freeTop) {
            mParams.height = usableHeight;
        } else {
            mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mContent.requestLayout();
    }
}
