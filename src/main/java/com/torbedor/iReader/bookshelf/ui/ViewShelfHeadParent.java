package com.torbedor.iReader.bookshelf.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

/**
 * The scrolling frame of the shelf: the shelf head (ViewHeadLayout) over the grid
 * (ViewGridBookShelf), and above them a top view that a pull-down reveals. The frame's scrollY is
 * 0 when closed and down to -HEAD_SCROLL_RANGE when pulled fully open; letting go fully open asks
 * the top view to refresh, and the frame closes again.
 */
public class ViewShelfHeadParent extends FrameLayout {

    /**
     * Told how far the frame is pulled open, from 0 (closed) to 1 (fully open).
     */
    public interface OnScrollPercentListener {
        void onPercentChanged(float percent);
    }

    /**
     * How far the grid reaches up under the head.
     */
    public static final int HEAD_OFFSET = 0;
    /**
     * Height of the top view revealed by a pull-down.
     */
    public static final int defaultHeadHeight = Util.dipToPixel2(APP.getAppContext(), 120);
    /**
     * The farthest the frame can be pulled open.
     */
    public static final int HEAD_SCROLL_RANGE = defaultHeadHeight;
    /**
     * The pull of the open state (state 1).
     */
    public static int sPullHeight = HEAD_SCROLL_RANGE;

    private static final long SCROLL_DURATION = 250L;
    private static final long AUTO_CLOSE_DELAY = 3000L;

    private final int touchSlop;
    private OnScrollPercentListener scrollListener;
    private ViewHeadLayout headLayout;
    private ViewGridBookShelf gridShelf;
    private View topView;
    private ValueAnimator scrollAnimator;

    private boolean scrollEnabled = true;
    private boolean pullLocked;
    private boolean headEnabled = true;
    private boolean supportPolyEye;
    private boolean pullAllowed = true;
    private boolean guideShowing;
    private boolean transparentStatusBar;
    private boolean fullyExpanded;

    private boolean beingDragged;
    private boolean touching;
    private float downY;
    private float lastY;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!touching && getScrollY() < 0) {
                scrollToState(0);
            }
        }
    };

    public ViewShelfHeadParent(Context context) {
        this(context, null);
    }

    public ViewShelfHeadParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Applies the activity's status bar state.
     */
    public void init(Activity activity) {
        updateLayout(activity);
    }

    public void updateLayout(Activity activity) {
        updateStatusBarPadding(activity instanceof ActivityBase && ((ActivityBase) activity).isTransparentStatusBarAble());
        if (headLayout != null) {
            headLayout.refreshLayout();
        }
    }

    public void setHeadScrollListener(OnScrollPercentListener listener) {
        scrollListener = listener;
    }

    /**
     * Puts view above the frame, where a pull-down reveals it.
     */
    public void addTopView(View view) {
        if (topView != null) {
            removeView(topView);
        }
        topView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(LayoutParams.MATCH_PARENT, defaultHeadHeight);
        lp.topMargin = -lp.height;
        addView(view, 0, lp);
        updateStatusBarPadding(transparentStatusBar);
    }

    public void setHeadLayout(ViewHeadLayout layout) {
        if (headLayout != null && headLayout != layout) {
            removeView(headLayout);
        }
        headLayout = layout;
        if (layout.getParent() == null) {
            addView(layout);
        }
    }

    public ViewHeadLayout getHeadLayout() {
        return headLayout;
    }

    /**
     * The head that may show a menu (see ViewHeadLayout.isMenuShowing).
     */
    public ViewHeadLayout getHomeHeader() {
        return headLayout;
    }

    public void setGridShelf(ViewGridBookShelf grid) {
        gridShelf = grid;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        updatePullState(false);
    }

    public void setPullLocked(boolean locked) {
        pullLocked = locked;
        updatePullState(false);
    }

    /**
     * In edit modes the head takes no touches and cannot be pulled.
     */
    public void setHeadEnabled(boolean enabled) {
        headEnabled = enabled;
        if (headLayout != null) {
            headLayout.setAlpha(enabled ? 1f : 0.4f);
        }
        updatePullState(true);
    }

    public void setEditState(boolean editing) {
        setHeadEnabled(!editing);
    }

    /**
     * With the pull-down ("poly eye") page of the shelf, the pull (even a locked one) opens the frame
     * only as far as the head's height, from where that page takes the pull on.
     */
    public void setSupportPolyEye(boolean support) {
        supportPolyEye = support;
    }

    /**
     * Works out again whether the frame can be pulled; when it cannot, it closes (animated when
     * animate is true).
     */
    public void updatePullState(boolean animate) {
        pullAllowed = scrollEnabled && (!pullLocked || supportPolyEye) && headEnabled;
        if (!pullAllowed && getScrollY() != 0 && !guideShowing) {
            resetHead(animate);
        }
    }

    public void setExpanded(boolean expanded) {
        if (headLayout != null) {
            headLayout.setVisibility(expanded ? VISIBLE : INVISIBLE);
        }
        scrollTo(0, 0);
    }

    public void setHeaderExpanded(boolean expanded) {
        setExpanded(expanded);
    }

    public boolean isHeadShown() {
        return headLayout != null && headLayout.isShown();
    }

    /**
     * Keeps the top view's content below a transparent status bar.
     */
    public void updateStatusBarPadding(boolean transparent) {
        transparentStatusBar = transparent;
        if (topView != null) {
            topView.setPadding(topView.getPaddingLeft(), transparent ? Util.getStatusBarHeight() : 0,
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    public void setTransparentStatusBar(boolean transparent) {
        updateStatusBarPadding(transparent);
    }

    public void setStatusBarTransparent(boolean transparent) {
        updateStatusBarPadding(transparent);
    }

    public void setGuideShowing(boolean showing) {
        guideShowing = showing;
        if (!showing && topView instanceof PullShelfRefreshView) {
            ((PullShelfRefreshView) topView).setGuideText(null);
        }
    }

    /**
     * After delay ms, opens the frame half way with text on the top view, then closes it again.
     */
    public void showPullGuide(final boolean hasRecommend, final String text, int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pullAllowed || touching || getScrollY() != 0
                        || (gridShelf != null && !gridShelf.canPullRefresh())) {
                    return;
                }
                setGuideShowing(true);
                if (topView instanceof PullShelfRefreshView) {
                    ((PullShelfRefreshView) topView).setGuideText(text);
                }
                scrollHeadTo(-sPullHeight / 2);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (guideShowing) {
                            scrollHeadTo(0);
                            setGuideShowing(false);
                        }
                    }
                }, hasRecommend ? 2500 : 1500);
            }
        }, delay);
    }

    /**
     * Closes an open frame after a few seconds unless it is being touched.
     */
    public void startTimer() {
        removeCallbacks(closeRunnable);
        postDelayed(closeRunnable, AUTO_CLOSE_DELAY);
    }

    public void onShelfPause() {
        removeCallbacks(closeRunnable);
        stopScroll();
        if (guideShowing) {
            setGuideShowing(false);
            scrollTo(0, 0);
        }
    }

    public void onShelfResume() {
        updatePullState(false);
    }

    /**
     * The frame reached fully open: a short vibration tells the user that letting go refreshes.
     */
    public void onFullyExpanded() {
        if (!fullyExpanded && beingDragged) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        fullyExpanded = true;
    }

    public void onCollapsed() {
        fullyExpanded = false;
    }

    public void refresh() {
        if (headLayout != null) {
            headLayout.refreshLayout();
        }
        if (topView instanceof PullShelfRefreshView) {
            ((PullShelfRefreshView) topView).onPull(getOffset() / (float) HEAD_SCROLL_RANGE);
        }
    }

    public void resetHead(boolean animate) {
        removeCallbacks(closeRunnable);
        if (animate) {
            scrollHeadTo(0);
        } else {
            stopScroll();
            scrollTo(0, 0);
        }
    }

    /**
     * 0 closes the frame, 1 opens it to sPullHeight.
     */
    public void scrollToState(int state) {
        scrollHeadTo(state == 1 ? -sPullHeight : 0);
    }

    /**
     * Scrolls smoothly to scrollY y.
     */
    public void scrollHeadTo(int y) {
        stopScroll();
        int from = getScrollY();
        if (from == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(from, y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * How far the frame is pulled open, in pixels.
     */
    public int getOffset() {
        return -getScrollY();
    }

    private void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float percent = Math.min(1f, Math.max(0f, -t / (float) HEAD_SCROLL_RANGE));
        if (topView instanceof PullShelfRefreshView) {
            ((PullShelfRefreshView) topView).onPull(percent);
        }
        if (scrollListener != null) {
            scrollListener.onPercentChanged(percent);
        }
    }

    private boolean isInHead(MotionEvent ev) {
        return headLayout != null && ev.getY() + getScrollY() < headLayout.getBottom()
                && ev.getY() + getScrollY() >= headLayout.getTop();
    }

    /**
     * Starts pulling once the finger has moved down past the touch slop with the grid at its top,
     * or moved either way with the frame already open.
     */
    private void startDragIfPulled(MotionEvent ev) {
        if (beingDragged || !pullAllowed || guideShowing) {
            return;
        }
        float dy = ev.getY() - downY;
        boolean opening = dy > touchSlop && (gridShelf == null || gridShelf.canPullRefresh());
        boolean moving = getScrollY() < 0 && Math.abs(dy) > touchSlop;
        if (opening || moving) {
            beingDragged = true;
            lastY = ev.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                beingDragged = false;
                downY = ev.getY();
                lastY = downY;
                stopScroll();
                removeCallbacks(closeRunnable);
                // A disabled head takes no touches.
                return !headEnabled && isInHead(ev);
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (beingDragged) {
                    // Half the finger's travel, for a feel of resistance.
                    int target = getScrollY() + Math.round((lastY - ev.getY()) / 2f);
                    scrollTo(0, Math.max(supportPolyEye && headLayout != null ? -headLayout.getHeadHeight() : -HEAD_SCROLL_RANGE, Math.min(0, target)));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (beingDragged) {
                    beingDragged = false;
                    if (getScrollY() <= -HEAD_SCROLL_RANGE && ev.getActionMasked() == MotionEvent.ACTION_UP
                            && topView instanceof PullShelfRefreshView) {
                        ((PullShelfRefreshView) topView).triggerRefresh();
                    }
                    scrollHeadTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
