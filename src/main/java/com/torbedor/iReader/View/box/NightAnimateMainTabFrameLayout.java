package com.torbedor.iReader.View.box;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torbedor.iReader.View.box.listener.NightAnimListener;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.view.widget.TabItemView;

/**
 * Root of the main screen. It holds the tab pages, a bottom tab bar and the status bar view, and
 * draws the night mask over everything, fading it in or out when the mode changes. Pages added
 * at index 0 (below everything else) end above the tab bar.
 */
public class NightAnimateMainTabFrameLayout extends FrameLayout implements NightAnimListener {

    public interface OnFirstDrawListener {
        void onFirstDraw();
    }

    private static final int NIGHT_MASK_ALPHA = 0x80;
    private static final int TAB_BAR_COLOR = Color.WHITE;
    private static final int TAB_BAR_COLOR_VIP = Color.parseColor("#FF2B2B2B");

    private final LinearLayout mTabBar;
    private final int mTabBarHeight;
    private View mStatusBarView;
    private View mPolyEyesView;
    private OnFirstDrawListener mFirstDrawListener;
    private boolean mFirstDrawn;
    private int mMaskAlpha;
    private ValueAnimator mNightAnimator;
    private boolean mVipStyle;

    public NightAnimateMainTabFrameLayout(Context context) {
        this(context, null);
    }

    public NightAnimateMainTabFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTabBarHeight = (int) (getResources().getDisplayMetrics().density * 52);
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        mTabBar.setBackgroundColor(TAB_BAR_COLOR);
        mMaskAlpha = ConfigMgr.getInstance().getGeneralConfig().mEnableNight ? NIGHT_MASK_ALPHA : 0;
    }

    public void setOnFirstDrawListener(OnFirstDrawListener listener) {
        mFirstDrawListener = listener;
    }

    public void setStatusBarView(View statusBarView) {
        mStatusBarView = statusBarView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (index == 0 && child != mTabBar && child != mStatusBarView && child != mPolyEyesView) {
            // A tab page: it fills the space above the tab bar.
            FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(params);
            lp.bottomMargin = mTabBarHeight;
            params = lp;
        }
        super.addView(child, index, params);
    }

    public void addTab(View tab) {
        if (mTabBar.getParent() == null) {
            super.addView(mTabBar, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mTabBarHeight, Gravity.BOTTOM));
        }
        if (tab instanceof TabItemView) {
            ((TabItemView) tab).setVipStyle(mVipStyle);
        }
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
    }

    public View getTabAt(int index) {
        if (index < 0 || index >= mTabBar.getChildCount()) {
            return null;
        }
        return mTabBar.getChildAt(index);
    }

    public int getTabCount() {
        return mTabBar.getChildCount();
    }

    public void clearTabs() {
        mTabBar.removeAllViews();
    }

    /**
     * The dark tab bar used on the VIP tab.
     */
    public void setVipNavigationStyle() {
        applyNavigationStyle(true);
    }

    public void resetNavigationStyle() {
        applyNavigationStyle(false);
    }

    private void applyNavigationStyle(boolean vip) {
        mVipStyle = vip;
        mTabBar.setBackgroundColor(vip ? TAB_BAR_COLOR_VIP : TAB_BAR_COLOR);
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            View tab = mTabBar.getChildAt(i);
            if (tab instanceof TabItemView) {
                ((TabItemView) tab).setVipStyle(vip);
            }
        }
    }

    /**
     * Puts the bookshelf's pull-down ("two level") view into this frame, over the pages and the tab
     * bar: its level waits above the screen and comes down over them when the shelf is pulled open.
     */
    public void attachPolyEyes(View polyEyesView) {
        if (polyEyesView == null || polyEyesView.getParent() == this) {
            return;
        }
        if (polyEyesView.getParent() instanceof ViewGroup) {
            ((ViewGroup) polyEyesView.getParent()).removeView(polyEyesView);
        }
        mPolyEyesView = polyEyesView;
        super.addView(polyEyesView, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The pull-down view sees each gesture first and takes it once it drags.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPolyEyesView instanceof ViewGroup && ((ViewGroup) mPolyEyesView).onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPolyEyesView != null ? mPolyEyesView.onTouchEvent(ev) : super.onTouchEvent(ev);
    }

    /**
     * Fades the night mask in (night mode) or out.
     */
    @Override
    public void startNightAnim(boolean night) {
        if (mNightAnimator != null) {
            mNightAnimator.cancel();
        }
        mNightAnimator = ValueAnimator.ofInt(mMaskAlpha, night ? NIGHT_MASK_ALPHA : 0);
        mNightAnimator.setDuration(300);
        mNightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMaskAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mNightAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMaskAlpha > 0) {
            canvas.drawColor(Color.argb(mMaskAlpha, 0, 0, 0));
        }
        if (!mFirstDrawn) {
            mFirstDrawn = true;
            if (mFirstDrawListener != null) {
                mFirstDrawListener.onFirstDraw();
            }
        }
    }
}
