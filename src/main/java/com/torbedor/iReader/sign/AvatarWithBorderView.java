package com.torbedor.iReader.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.iReader.tools.Util;

/**
 * A round avatar with a ring around it: border type 2 (live) draws a red ring, 1 a grey one.
 */
public class AvatarWithBorderView extends ImageView {

    private static final int FADE_DURATION = 300;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderType = 1;

    public AvatarWithBorderView(Context context) {
        this(context, null);
    }

    public AvatarWithBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Util.dipToPixel2(2));
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderType(int type) {
        borderType = type;
        invalidate();
    }

    /**
     * Shows the avatar; with animate it fades in.
     */
    public void setAvatar(Bitmap avatar, boolean animate) {
        setImageBitmap(avatar);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            setAlpha(1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setColor(borderType == 2 ? Color.rgb(0xE8, 0x55, 0x4D) : Color.rgb(0xDD, 0xDD, 0xDD));
        float radius = (Math.min(getWidth(), getHeight()) - borderPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }
}
