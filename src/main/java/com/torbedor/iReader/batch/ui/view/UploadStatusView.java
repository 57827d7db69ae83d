/*
 * Draws an upload state icon centred in the view. In the running state it instead animates an
 * arrow rising above a background image. setStatus chooses the state and the icon bitmap, and
 * cancels the animator whenever the state is not running. Drawing in the running state starts the
 * endlessly repeating animator if it is idle. Each animator tick recomputes the arrow's vertical
 * offset and invalidates the view, which redraws it, so drawing and animation drive each other
 * until the animator is cancelled. All bitmaps are fetched through VolleyLoader by drawable
 * resource id.
 */
package com.torbedor.iReader.batch.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;

public class UploadStatusView extends View {
    /**
     * Length of one upward sweep of the arrow; the animator repeats it indefinitely.
     */
    private static final int ANIMATION_DURATION_MS = 1200;
    private Bitmap arrowBitmap;
    /**
     * Top y of the arrow, rewritten on every animator tick and read by drawContent.
     */
    private int arrowOffsetY;
    private Bitmap runBackgroundBitmap;
    private ValueAnimator animator;
    private Bitmap statusBitmap;
    /**
     * Last code passed to setStatus, 0 after init; only code 1 sets running.
     */
    private int status;
    private boolean running;
    private boolean pressed;

    private Bitmap spareBitmapOne;
    private Bitmap spareBitmapTwo;

    private boolean pendingFlag;

    public UploadStatusView(Context context) {
        super(context);
        initBitmapsAndAnimator();
    }

    public UploadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmapsAndAnimator();
    }

    public UploadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmapsAndAnimator();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void drawContent(Canvas canvas) {
        // The first draw after setStatus(1) is what actually starts the animation.
        if (running) {
            if (!animator.isRunning()) {
                animator.start();
            }

            // While running, the status bitmap is replaced by the pause icon on every draw, even
            // though setStatus loaded the wait icon for this state; its height positions the clip
            // and the background.
            statusBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_pause);

            canvas.save();
            // 箭头只在上方 15px 到图标底部附近的区域内绘制
            int max = (getHeight() / 2) + (statusBitmap.getHeight() / 2);
            // With height 100 and icon 40, max is 70 and the arrow is clipped to y 15 through 65
            // (70 minus 40/8).
            canvas.clipRect(0, 15, getWidth(), max - statusBitmap.getHeight() / 8);
            canvas.drawBitmap(arrowBitmap, getWidth() / 2 - arrowBitmap.getWidth() / 2, arrowOffsetY, null);
            // Restoring here keeps the clip from cutting off the background drawn next.
            canvas.restore();

            // The background is centred horizontally with its bottom edge on max, the bottom of
            // where the centred icon would sit.
            canvas.drawBitmap(runBackgroundBitmap, getWidth() / 2 - runBackgroundBitmap.getWidth() / 2, max - runBackgroundBitmap.getHeight(), null);

        } else {
            canvas.drawBitmap(statusBitmap, getWidth() / 2 - statusBitmap.getWidth() / 2, getHeight() / 2 - statusBitmap.getHeight() / 2, null);

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initBitmapsAndAnimator() {
        arrowBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.upload_run_arrow);
        runBackgroundBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.upload_run_bg);
        // The animator runs from 0 to 1, restarts forever and decelerates, so the arrow slows near
        // the top of each rise.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator());
        // updateListener is declared below this method, but field initializers run before any
        // constructor body, so it is already non-null here.
        animator.addUpdateListener(updateListener);

        status = 0;
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // statusBitmap stays null until setStatus or a running draw loads it, so ticks before
            // then are ignored.
            if (arrowBitmap == null || statusBitmap == null) {
                return;
            }
            float percent = animation.getAnimatedFraction();
            // The offset runs from (half height + half icon) at fraction 0 up to -arrow height at
            // fraction 1. For example, arrow 20, height 100 and icon 40 go from 70 to -20.
            arrowOffsetY = -(int) (-(getHeight() / 2 + statusBitmap.getHeight() / 2) + ((getHeight() / 2 + arrowBitmap.getHeight() + statusBitmap.getHeight() / 2) * percent));
            // Invalidating schedules onDraw, which draws the arrow at the new offset.
            invalidate();
        }
    };


    public void startAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Also clears running, so the next draw shows the static icon instead of restarting the
     * animator.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            running = false;
        }
    }

    /**
     * Code 0 shows the wait icon, 1 means running, 4 the error icon and 5 the finish icon. Any
     * other code falls back to the wait icon and is not running.
     */
    public void setStatus(int status) {
        this.status = status;
        running = false;
        int resId = R.drawable.icon_wait;
        switch (status) {
            case 0:
                resId = R.drawable.icon_wait;
                break;
            case 1:
                running = true;
                break;
            case 5:
                resId = R.drawable.upload_finish;
                break;
            case 4:
                resId = R.drawable.upload_error;
                break;
        }
        statusBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), resId);
        // Only cancelling happens here; starting is left to drawContent on the next draw.
        if (!running && animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so it is cancelled on detach to stop it invalidating a
        // view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.pressed = pressed;
        // postInvalidate lets this redraw request come from any thread.
        postInvalidate();
    }
}
