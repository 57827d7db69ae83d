/*
 * A ConstraintLayout that passes its window attach, detach and focus-change callbacks on to
 * optional listeners. Each override calls the superclass first and then notifies the listener if
 * one is set. Exceptions thrown by the attach listener are caught and dropped, so they never reach
 * the view system's attach or detach pass. Exceptions from the focus listener are not caught. The
 * attach listener type comes from MhFrameLayout, and the focus listener interface declared here is
 * reused by MhFrameLayout.
 */
package com.galtedor.adsdk.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MhConstraintLayout extends ConstraintLayout {

    private MhFrameLayout.AttachListener attachListener;
    private WindowFocusListener focusListener;

    public MhConstraintLayout(Context context) {
        super(context);
    }

    public MhConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MhConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null removes the listener, because each callback checks for null before calling it.
     */
    public void setAttachListener(MhFrameLayout.AttachListener listener) {
        this.attachListener = listener;
    }

    public void setFocusListener(WindowFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (attachListener != null) {
                attachListener.onAttachedToWindow();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (attachListener != null) {
                attachListener.onDetachedFromWindow();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Unlike the attach callbacks, this call has no try block, so an exception from the
        // listener propagates to the caller.
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public interface WindowFocusListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
