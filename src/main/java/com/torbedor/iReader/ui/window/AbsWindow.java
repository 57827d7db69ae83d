package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * A window laid over an activity (see WindowControl): build(type) makes its views, onOpen runs
 * when it is shown. A touch outside its panel (contains) closes it; close plays the close
 * animation when there is one and then takes the window away.
 */
public class AbsWindow extends RelativeLayout {
    protected LayoutInflater mInflater;
    private boolean animationEnabled = true;
    private boolean closing;
    private WindowControl control;
    private int windowId;

    /**
     * Ends the close once a close animation finishes.
     */
    protected final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public AbsWindow(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public AbsWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }

    public AbsWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Makes the window's views afresh; type is the subclass's style.
     */
    public void build(int type) {
        removeAllViews();
        closing = false;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void addRoot(View view) {
        addView(view);
    }

    public void addRoot(View view, ViewGroup.LayoutParams params) {
        addView(view, params);
    }

    public void enableAnimation() {
        animationEnabled = true;
    }

    public void disableAnimation() {
        animationEnabled = false;
    }

    /**
     * Whether (x, y) lies on the window's panel; a touch elsewhere closes the window.
     */
    protected boolean contains(float x, float y) {
        return true;
    }

    /**
     * The window was shown.
     */
    public void onOpen() {
        if (animationEnabled) {
            onEnterAnimation();
        }
    }

    public void onEnterAnimation() {
    }

    /**
     * Plays the close animation; one that animates ends the close with mAnimationListener.
     */
    public void onCloseAnimation() {
        dismiss();
    }

    public void close() {
        if (closing) {
            return;
        }
        closing = true;
        if (animationEnabled) {
            onCloseAnimation();
        } else {
            dismiss();
        }
    }

    public boolean isClosing() {
        return closing;
    }

    void attach(WindowControl control, int id) {
        this.control = control;
        this.windowId = id;
    }

    private void dismiss() {
        if (control != null) {
            control.dismiss(windowId);
            control = null;
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !contains(event.getX(), event.getY())) {
            close();
        }
        return true;
    }
}
