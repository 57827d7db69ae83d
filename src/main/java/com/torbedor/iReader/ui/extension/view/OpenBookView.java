package com.torbedor.iReader.ui.extension.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The book-opening animation over the shelf: the tapped cover grows from its place on the shelf to
 * fill the view while it fades into the book's page (the last screenshot of the book when one is
 * given). endAnim plays it backwards towards the first point.
 */
public class OpenBookView extends FrameLayout {
    public static final int DURATION = 300;

    private final ImageView pageView;
    private final ImageView coverView;
    private Point firstPoint;
    private int coverWidth = 1;
    private int coverHeight = 1;
    private Bitmap screenShot;
    private ValueAnimator animator;

    public OpenBookView(Context context) {
        this(context, null);
    }

    /**
     * screenShotPath is the file of the book's last page screenshot, or empty for a white page.
     */
    public OpenBookView(Context context, String screenShotPath) {
        super(context);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageView.setBackgroundColor(Color.WHITE);
        addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        coverView.setPivotX(0);
        coverView.setPivotY(0);
        addView(coverView, new LayoutParams(1, 1));
        initScreenShotBitmap(screenShotPath);
    }

    public void initScreenShotBitmap(String screenShotPath) {
        if (TextUtils.isEmpty(screenShotPath)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(screenShotPath);
        if (bitmap != null) {
            pageView.setImageBitmap(bitmap);
            recycleScreenShot();
            screenShot = bitmap;
        }
    }

    public boolean isFirstPointSetted() {
        return firstPoint != null;
    }

    public void setFirstPoint(Point point) {
        firstPoint = point == null ? null : new Point(point);
    }

    /**
     * Grows cover (or the image at coverPath when cover is null), coverWidth x coverHeight at
     * (x, y), to the whole view.
     */
    public void startAnim(Animator.AnimatorListener listener, Bitmap cover, int coverWidth, int coverHeight,
                          int x, int y, String coverPath) {
        this.coverWidth = Math.max(1, coverWidth);
        this.coverHeight = Math.max(1, coverHeight);
        coverView.setImageBitmap(cover != null ? cover : BitmapFactory.decodeFile(coverPath));
        coverView.setLayoutParams(new LayoutParams(this.coverWidth, this.coverHeight));
        run(listener, 0f, 1f, x, y);
    }

    /**
     * Shrinks the page back onto the first point.
     */
    public void endAnim(Animator.AnimatorListener listener) {
        int x = firstPoint != null ? firstPoint.x : 0;
        int y = firstPoint != null ? firstPoint.y : 0;
        run(listener, 1f, 0f, x, y);
    }

    private void run(Animator.AnimatorListener listener, float from, float to, final int x, final int y) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue(), x, y);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        apply(from, x, y);
        animator.start();
    }

    /**
     * progress 0 is the cover at (x, y); 1 is the page filling the view.
     */
    private void apply(float progress, int x, int y) {
        float fullScaleX = getWidth() > 0 ? (float) getWidth() / coverWidth : 1f;
        float fullScaleY = getHeight() > 0 ? (float) getHeight() / coverHeight : 1f;
        coverView.setTranslationX(x * (1 - progress));
        coverView.setTranslationY(y * (1 - progress));
        coverView.setScaleX(1 + (fullScaleX - 1) * progress);
        coverView.setScaleY(1 + (fullScaleY - 1) * progress);
        coverView.setAlpha(1 - progress);
        pageView.setAlpha(progress);
    }

    /**
     * Drops the bitmaps held for the animation.
     */
    public void clearCache() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        coverView.setImageBitmap(null);
        pageView.setImageBitmap(null);
        recycleScreenShot();
    }

    private void recycleScreenShot() {
        if (screenShot != null && !screenShot.isRecycled()) {
            screenShot.recycle();
        }
        screenShot = null;
    }
}
