package com.torbedor.iReader.ui.extension.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Three balls in a row that grow and shrink in turn while something loads. Radii and the distance
 * between ball centres are in dp.
 */
public class BallProgressBar extends View {

    private static final int BALLS = 3;
    private static final long CYCLE_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float maxRadius;
    private float minRadius;
    private float distance;
    private float phase;
    private ValueAnimator animator;

    public BallProgressBar(Context context) {
        this(context, null);
    }

    public BallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#FFCCCCCC"));
        maxRadius = 7 * density;
        minRadius = 3 * density;
        distance = 10 * density;
    }

    public void setMaxRadius(int dp) {
        maxRadius = dp * density;
        invalidate();
    }

    public void setMinRadius(int dp) {
        minRadius = dp * density;
        invalidate();
    }

    /** Sets the gap between the edges of two full-size balls. */
    public void setmDistance(int dp) {
        distance = dp * density;
        invalidate();
    }

    public void startBallAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopBallAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    /** The radius of ball i at the current phase: each ball peaks a third of a cycle after the one before. */
    float radiusOf(int i) {
        float t = (phase + (float) i / BALLS) % 1f;
        float wave = t < 0.5f ? t * 2 : (1 - t) * 2;
        return minRadius + (maxRadius - minRadius) * wave;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(BALLS * 2 * maxRadius + (BALLS - 1) * distance) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * maxRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * maxRadius + distance;
        float start = (getWidth() - (BALLS * 2 * maxRadius + (BALLS - 1) * distance)) / 2 + maxRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < BALLS; i++) {
            canvas.drawCircle(start + i * step, cy, radiusOf(i), paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBallAnimation();
    }
}
