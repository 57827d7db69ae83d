package com.torbedor.iReader.bookshelf.ui.polyeye.level;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.bookshelf.ui.polyeye.ITouchEvent;
import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyesCallBack;

/**
 * Holds the shelf's "second floor" (the two-level view) over the shelf content (the inner view); the
 * level waits above the screen. When the touch gate allows it, pulling down drags the shelf content
 * down; pushing up, the floor open, drags it back. On release the level, which reads and moves the
 * content through this frame (PolyEyesCallBack), decides whether it comes down over the screen (it is
 * then "on bottom"), and the content settles accordingly: moved away, or back.
 */
public class MyPolyEyesFrameLayout extends FrameLayout implements PolyEyesCallBack {

    public interface OnSupportPolyEyeListener {
        /**
         * Whether the pull-down now opens the second floor.
         */
        void supportPolyEye(boolean isSupport);
    }

    private final int touchSlop;
    private MyTwoLevel twoLevel;
    private View innerView;
    private ViewGroup outViewGroup;
    private ITouchEvent touchEvent;
    private OnSupportPolyEyeListener supportListener;
    private Boolean lastSupport;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public MyPolyEyesFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With a transparent status bar the layout reaches under it; otherwise it keeps clear of it.
     */
    public void setTransparentStatusBarAble(boolean able) {
        setFitsSystemWindows(!able);
    }

    public void setOnSupportPolyEye(OnSupportPolyEyeListener listener) {
        supportListener = listener;
        lastSupport = null;
        updateSupport();
    }

    public void setTwoLevelVG(MyTwoLevel twoLevel) {
        this.twoLevel = twoLevel;
        updateSupport();
    }

    /**
     * The view group (the main tab frame) this layout was put into.
     */
    public void setOutViewGroup(ViewGroup group) {
        outViewGroup = group;
    }

    /**
     * The shelf content that the pull moves.
     */
    public void setInnerView(View view) {
        innerView = view;
    }

    public void setiTouchEvent(ITouchEvent touchEvent) {
        this.touchEvent = touchEvent;
        updateSupport();
    }

    /**
     * The second floor is there and may be woken by a pull in the current screen.
     */
    public boolean isSupportPolyEyes() {
        return twoLevel != null && touchEvent != null && touchEvent.isSupportTwoLevel() && twoLevel.intervalValid();
    }

    /**
     * The pull belongs to the second floor alone: it is supported and its picture is ready.
     */
    public boolean isSupportPolyEyesOnly() {
        return isSupportPolyEyes() && twoLevel.secFloorPicAready();
    }

    public void onDestory() {
        if (twoLevel != null) {
            twoLevel.onLevelDestroy();
        }
        if (outViewGroup != null) {
            outViewGroup.removeView(this);
            outViewGroup = null;
        }
        supportListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the level's height (the shelf's first layout is over before the ad plug-in's answer
        // brings the level's process, which drops it then)
        if (twoLevel != null) {
            twoLevel.initTranslationY(getMeasuredHeight());
        }
        updateSupport();
    }

    private void updateSupport() {
        boolean support = isSupportPolyEyes();
        if (supportListener != null && (lastSupport == null || lastSupport != support)) {
            lastSupport = support;
            supportListener.supportPolyEye(support);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (innerView == null || touchEvent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the support follows the tab shown, and the frame is not laid out again when the
                // shelf's tab comes back: the head hears it afresh at each touch
                updateSupport();
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = innerView.getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && isSupportPolyEyes() && touchEvent.canPullDown()) {
                        dragging = true;
                    } else if (dy < 0 && twoLevel != null && touchEvent.canPushUp()) {
                        dragging = true;
                    }
                    if (dragging) {
                        twoLevel.setCallBack(this);
                        downY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the open floor's close button (跳过)
                if (!dragging && twoLevel != null && twoLevel.isLevelOnBottom()
                        && twoLevel.isClickCloseArea((int) ev.getRawX(), (int) ev.getRawY())) {
                    twoLevel.handleCloseBtn(false, false);
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) Math.max(0, startTranslation + ev.getY() - downY);
                innerView.setTranslationY(offset);
                twoLevel.handleMove(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                twoLevel.handleUp();
                innerView.animate().translationY(twoLevel.isLevelOnBottom() ? getHeight() : 0).start();
                touchEvent.onUpEvent(ev);
                break;
            default:
                break;
        }
        return true;
    }

    // the level reads and moves the shelf content (the inner view) through these
    @Override
    public boolean isImmersive() {
        return !getFitsSystemWindows();
    }

    @Override
    public void dampBack(int pageType, float dy, float duration, Runnable endCallBack) {
        innerView.animate().translationYBy(dy).setDuration((long) duration).withEndAction(endCallBack).start();
    }

    @Override
    public float getInnerViewBottomBorder() {
        return getHeight();
    }

    @Override
    public void changeStatusBarCoverColor(int color) {
    }

    @Override
    public float getOutViewTranslationY() {
        return getTranslationY();
    }

    @Override
    public float getInnerViewTranslationY() {
        return innerView.getTranslationY();
    }

    @Override
    public void setOutViewTranslationY(float outTranslationY) {
        setTranslationY(outTranslationY);
    }

    @Override
    public void setInnerViewTranslationY(float innerTranslationY) {
        innerView.setTranslationY(innerTranslationY);
    }
}
