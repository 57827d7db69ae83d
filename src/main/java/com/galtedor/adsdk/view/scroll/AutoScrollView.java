/*
 * A ListView that shows text lines at a fixed height of visibleCount rows and scrolls them
 * continuously when there are more lines than fit. setData passes the lines to TextScrollAdapter,
 * which reports a near-endless count once there are at least visibleCount lines, so scrolling
 * never runs out of rows. A Timer thread runs ScrollTask, which posts scrollRunnable to the main
 * looper about every 10 ms. Each post calls smoothScrollBy with scrollStep pixels, a value
 * computed in onMeasure. Visibility changes start or stop this loop, and stopScroll always runs
 * before a new timer starts, so only one task posts at a time.
 */
package com.galtedor.adsdk.view.scroll;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.BoringLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.comm.DimensionUtil;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.view.slide.DensityUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollView extends ListView {

    private TextScrollAdapter adapter;

    private Timer timer;
    private ScrollTask scrollTask;

    private int scrollStep;
    private int itemHeight;
    private int padding;
    private int visibleCount;
    private int textColor = Color.WHITE;
    private float textSize = 14F;

    /**
     * Used in onMeasure to turn the view height into a per-tick scroll distance; the constructor
     * sets it to 1000.
     */
    private long scrollDuration; // ms


    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(scrollStep, 0);
        }
    };


    private Handler handler = new Handler(Looper.getMainLooper());

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is half of 10 dp, applied at each item edge. For example, at density 2.0 dpToPx
        // returns 20, so padding is 10 px.
        padding = DensityUtil.dpToPx(context, 10) / 2;
        visibleCount = 2;
        scrollDuration = 1000;
        init(context);
    }

    /**
     * The height for itemCount rows is each row's text height plus its top and bottom padding,
     * plus the list's own vertical padding, plus one extra 2*itemPadding when any row is present.
     * With itemHeight 40, itemPadding 10 and itemCount 2, that is 80 + 40 + 20 = 140 plus the list
     * padding. With 0 rows, only the list padding remains.
     */
    private int computeHeight(int itemPadding, int itemCount) {
        return itemHeight * itemCount + itemPadding * 2 * itemCount + getPaddingBottom() + getPaddingTop() + (itemCount == 0 ? 0 : itemPadding * 2);
    }

    private void init(Context context) {
        setDividerHeight(0);
        adapter = new TextScrollAdapter(context, textSize, padding, textColor, visibleCount);
        setAdapter(adapter);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DimensionUtil.spToPx(context, textSize));
                // The metrics come from the paint's font at textSize sp, so bottom minus top is
                // the height of one text line in pixels; computeHeight relies on it.
                BoringLayout.Metrics metrics = BoringLayout.isBoring("", textPaint);
        itemHeight = metrics.bottom - metrics.top;
    }

    private void startScroll() {
        // Any running timer is cleared first, and a new one starts only when there are more lines
        // than visible rows, since fewer lines fit without scrolling.
        stopScroll();
        if (adapter.getItemSize() > visibleCount) {
            startTimer();
        }
    }


    private void startTimer() {
        // 开启定时器
        try {
            timer = new Timer();
            scrollTask = new ScrollTask();
            // A one-shot schedule after 100 ms. The task then loops on the timer thread itself and
            // is never rescheduled.
            timer.schedule(scrollTask, 100);
        } catch (Exception e) {
        }
    }


    private void stopScroll() {
        // 暂停滚动，销毁定时器
        try {
            // stop() ends the task's while loop. cancel() alone does not interrupt a run that is
            // already in progress.
            if (scrollTask != null) {
                scrollTask.stop();
                scrollTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            // Drops scroll steps already queued on the main thread, so none runs after stopping.
            handler.removeCallbacks(scrollRunnable);
        } catch (Exception e) {

        }
    }

    public void reset() {
        adapter.clearItems();
        stopScroll();
        setSelection(0);
    }

    public void setData(List<String> items) {
        adapter.setItems(items);
        stopScroll();
        // Uses the passed list's size, which equals the adapter's item count once setItems has
        // copied it.
        if (items.size() > visibleCount) {
            startTimer();
        }
        setSelection(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching only stops scrolling; the loop is started again from onVisibilityChanged or
        // setData.
        stopScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the adapter created in init again after inflation from XML.
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tempPadding;
        int tempCount;
        // Caps the row count at visibleCount, so the view shows at most that many rows. The
        // padding is the same on both branches.
        if (adapter.getItemSize() >= visibleCount) {
            tempPadding = this.padding;
            tempCount = visibleCount;
        } else {
            tempPadding = this.padding;
            tempCount = adapter.getItemSize();
        }
        int height = computeHeight(tempPadding, tempCount);
        setMeasuredDimension(width, height);
        // Pixels per 10 ms tick, so that one full view height scrolls in about scrollDuration ms.
        // For example, height 140 with scrollDuration 1000 gives 1400 / 1000 = 1 in integer math.
        scrollStep = (int) (height * 10 / scrollDuration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag moves are swallowed so the list cannot be scrolled by hand; taps and other actions
        // still reach ListView.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public class ScrollTask extends TimerTask {
        /**
         * Set by stop() on the calling thread and read by the loop on the timer thread.
         */
        public boolean cancelled;

        public void stop() {
            this.cancelled = true;
        }

        public void run() {
            // Runs on the Timer's single thread, posting one scroll step to the main looper every
            // 10 ms until stop() is called.
            while (!cancelled) {
                try {
                    Thread.sleep(10);
                    if(!cancelled) {
                        handler.post(scrollRunnable);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A change to this view itself starts or stops scrolling directly. A change reported from
        // an ancestor starts scrolling only when this view is also VISIBLE, and stops it
        // otherwise.
        if (changedView == this) {
            if (visibility == VISIBLE) {
                Logger.d("AutoScrollView", "------ this view visible----");
                startScroll();
            } else { //GONE INVISIBLE
                Logger.d("AutoScrollView", "------ this view invisible or gone----");
                stopScroll();
            }
        } else {
            if (visibility == VISIBLE) {
                if (getVisibility() == VISIBLE) {
                    Logger.d("AutoScrollView", "------DecorView visible and this view visible----");
                    startScroll();
                } else { //this view INVISIBLE GONE
                    Logger.i("AutoScrollView", "------DecorView visible  this invisible ignore---");
                }
            } else { //GONE INVISIBLE
                if (visibility == GONE) {
                    Logger.i("AutoScrollView", "------DecorView visible  this gon ignore---");
                } else {
                    Logger.i("AutoScrollView", "------DecorView visible  this invisible ignore---");
                }
                stopScroll();
            }
        }
    }
}
