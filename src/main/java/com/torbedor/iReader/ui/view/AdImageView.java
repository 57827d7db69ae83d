package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows an ad picture: its height follows the width by the aspect ratio, it may
 * carry the ad source's logo in the lower right corner, and it remembers whether pressing the ad
 * is forbidden (its owner asks before handling a tap).
 */
public class AdImageView extends ImageView {

    private float mAspectRatio;
    private boolean mForbidPress;
    private boolean mShowLogo;
    private boolean mNightMode;
    private Bitmap mLogoBitmap;
    private final Paint mLogoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * @param ratio height divided by width; 0 keeps the measured height
     */
    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    public void setForbidPress(boolean forbid) {
        mForbidPress = forbid;
    }

    public boolean isForbidPress() {
        return mForbidPress;
    }

    public void setShowLogo(boolean show) {
        mShowLogo = show;
        invalidate();
    }

    public void setLogoBitmap(Bitmap bitmap) {
        mLogoBitmap = bitmap;
        invalidate();
    }

    public void setNightMode(boolean night) {
        mNightMode = night;
        setAlpha(night ? 0.8f : 1f);
    }

    /**
     * Tints the picture and the logo with the filter (null removes it).
     */
    public void applyColorFilter(ColorFilter filter) {
        setColorFilter(filter);
        mLogoPaint.setColorFilter(filter);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() * mAspectRatio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowLogo && mLogoBitmap != null && !mLogoBitmap.isRecycled()) {
            canvas.drawBitmap(mLogoBitmap, getWidth() - mLogoBitmap.getWidth(), getHeight() - mLogoBitmap.getHeight(), mLogoPaint);
        }
    }
}
