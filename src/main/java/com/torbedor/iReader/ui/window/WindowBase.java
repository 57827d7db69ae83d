package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.torbedor.iReader.tools.LayoutConfig;

/**
 * A window whose panel sits at the bottom of the screen (addButtom) and slides in from below.
 * With setNeedBottomShow the panel keeps clear of the bottom system bar.
 */
public class WindowBase extends AbsWindow {
    private View bottomView;
    private boolean needBottomShow;

    public WindowBase(Context context) {
        super(context);
    }

    public WindowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedBottomShow(boolean need) {
        needBottomShow = need;
    }

    /**
     * Puts the panel at the bottom of the window.
     */
    public void addButtom(View view) {
        bottomView = view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (needBottomShow) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    view.getPaddingBottom() + LayoutConfig.getInsets()[3]);
        }
        addView(view, lp);
    }

    @Override
    protected boolean contains(float x, float y) {
        return bottomView != null && y >= bottomView.getTop() && y <= bottomView.getBottom()
                && x >= bottomView.getLeft() && x <= bottomView.getRight();
    }

    @Override
    public void onEnterAnimation() {
        if (bottomView != null) {
            Animation enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            enter.setDuration(200);
            bottomView.startAnimation(enter);
        }
    }
}
