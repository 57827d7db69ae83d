/*
 * A FrameLayout with the same listener hooks as MhConstraintLayout. After the superclass handles
 * window attach, detach or a focus change, the matching listener method runs if a listener is set.
 * Attach and detach notifications run inside try blocks that discard any exception; focus
 * notifications are not wrapped. AttachListener is declared here and shared with
 * MhConstraintLayout, while the focus listener type comes from MhConstraintLayout.
 */
package com.galtedor.adsdk.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class MhFrameLayout extends FrameLayout {
    private AttachListener attachListener;
    private MhConstraintLayout.WindowFocusListener focusListener;

    public MhFrameLayout(@NonNull @NotNull Context context) {
        super(context);
    }

    public MhFrameLayout(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MhFrameLayout(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setAttachListener(AttachListener listener) {
        this.attachListener = listener;
    }

    public void setFocusListener(MhConstraintLayout.WindowFocusListener listener) {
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
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }


    /**
     * Both methods are called only after the matching superclass method returns. Any exception
     * either one throws is caught and dropped by the layout.
     */
    public interface AttachListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
