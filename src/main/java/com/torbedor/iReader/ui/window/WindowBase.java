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
    private int bottomBackground;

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
     * The background resource of the panel added next with addButtom.
     */
    public void setButtomBackground(int resId) {
        bottomBackground = resId;
    }

    /**
     * Puts the panel at the bottom of the window, at the height the panel's own layout params
     * give (its content's height when it has none).
     */
    public void addButtom(View view) {
        bottomView = view;
        ViewGroup.LayoutParams own = view.getLayoutParams();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bottomBackground != 0) {
            view.setBackgroundResource(bottomBackground);
        }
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
