package com.torbedor.ui.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.torbedor.ui.smartrefresh.header.material.ClassicsHeader;

import api.RefreshLayout;
import constant.RefreshState;

/**
 * A pull-to-refresh container of a list. Pulled down while its content is at the top, it shows the
 * header; let go past the header's height, it refreshes until finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int HEADER_HEIGHT_DP = 60;

    public interface OnRefreshListener {
        void onRefresh(RefreshLayout refreshLayout);
    }

    private ClassicsHeader header;
    private View headerView;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header.getView();
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight()));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            postDelayed(this::reset, header.onFinish(this, success));
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (header != null) {
            header.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pulled(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulled(ev)) {
            return header != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        float pull = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            headerView.setVisibility(VISIBLE);
            content().setTranslationY(Math.max(0, pull));
            if (!noMoreData) {
                setState(RefreshState.PullDownToRefresh);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (state == RefreshState.PullDownToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP && pull >= headerHeight()) {
                content().setTranslationY(headerHeight());
                setState(RefreshState.Refreshing);
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                reset();
            }
        }
        return true;
    }

    /**
     * Whether ev belongs to a pull down that started with the content at its top.
     */
    private boolean pulled(MotionEvent ev) {
        if (header == null || state == RefreshState.Refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && content() != null && !content().canScrollVertically(-1)) {
            dragging = true;
        }
        return dragging;
    }

    private void reset() {
        if (content() != null) {
            content().setTranslationY(0);
        }
        headerView.setVisibility(GONE);
        setState(RefreshState.None);
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            RefreshState oldState = state;
            state = newState;
            header.onStateChanged(this, oldState, newState);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        return (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }
}
