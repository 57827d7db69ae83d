package com.galtedor.adsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container of a native ad's video: hands its window events (attach, detach, focus, shown,
 * hidden, window in the background) to one ViewCallback.
 */
public class CustomNativeVideoView extends FrameLayout {

    private ViewCallback viewCallback;

    public CustomNativeVideoView(Context context) {
        super(context);
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewCallback != null) {
            viewCallback.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewCallback != null) {
            viewCallback.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (viewCallback != null) {
            viewCallback.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewCallback != null) {
            if (visibility == VISIBLE) {
                viewCallback.onShow();
            } else {
                viewCallback.onHide();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (viewCallback != null && visibility != VISIBLE) {
            viewCallback.onPause();
        }
    }

    public interface ViewCallback {
        void onHide();

        void onShow();

        void onPause();

        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onWindowFocusChanged(boolean hasFocus);
    }
}
