/*
 * Frame layout that paints a shadow behind its children by drawing two rounded rectangles with
 * paint shadow layers into a bitmap and using it as the background. Attributes read at
 * construction set the corner radius, shadow radius, colour and two pairs of offsets. The same
 * values set the padding, so the children sit inside the shadow. The bitmap is rebuilt at the
 * view's size from onSizeChanged, and from the next onLayout after requestShadowRedraw. Both paths
 * share the pendingRedraw flag, so one request draws once.
 */
package com.torbedor.iReader.ai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vellelor.iReaderFree.R;

public class ShadowLayout extends FrameLayout {

    private float cornerRadius;
    private float shadowRadius;
    // 左、上偏移
    private float offsetY;
    private float offsetX;
    // 右、下偏移
    private float offsetY2;
    private float offsetX2;

    private int shadowColor;

    private boolean redrawOnSizeChange = true;
    private boolean pendingRedraw = false;

    public ShadowLayout(Context context) {
        super(context);
        initShadow(context, null);
    }
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context, attrs);
    }
    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadow(context, attrs);
    }

    /**
     * Returning 0 from both minimum-size methods keeps the background bitmap, sized to an earlier
     * layout, from setting a floor on the measured size.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    /**
     * Creates the shadow bitmap to be set as the background of this view.
     *
     * @return The bitmap to be used as this view's background.
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius, int shadowColor, int fillColor) {
        // 第一层
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The rectangle starts inset by shadowRadius on every side.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

         // An offset of either sign insets both opposite edges by its absolute value: width 100,
         // shadowRadius 10 and offsetX -4 give left 14 and right 86.
         if (offsetY > 0) {
            shadowRect.top += offsetY;
            shadowRect.bottom -= offsetY;
        } else if (offsetY < 0) {
            shadowRect.top += Math.abs(offsetY);
            shadowRect.bottom -= Math.abs(offsetY);
        }
        if (offsetX > 0) {
            shadowRect.left += offsetX;
            shadowRect.right -= offsetX;
        } else if (offsetX < 0) {
            shadowRect.left += Math.abs(offsetX);
            shadowRect.right -= Math.abs(offsetX);
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The shadow layer is skipped in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        // 第二层
        RectF shadowRect1 = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);
        // The second layer repeats the first, using offsetX2 and offsetY2 for both the inset and
        // the shadow shift, and draws on the same bitmap.
        if (offsetY2 > 0) {
            shadowRect1.top += offsetY2;
            shadowRect1.bottom -= offsetY2;
        } else if (offsetY2 < 0) {
            shadowRect1.top += Math.abs(offsetY2);
            shadowRect1.bottom -= Math.abs(offsetY2);
        }
        if (offsetX2 > 0) {
            shadowRect1.left += offsetX2;
            shadowRect1.right -= offsetX2;
        } else if (offsetX2 < 0) {
            shadowRect1.left += Math.abs(offsetX2);
            shadowRect1.right -= Math.abs(offsetX2);
        }

        Paint shadowPaint1 = new Paint();
        shadowPaint1.setAntiAlias(true);
        shadowPaint1.setColor(fillColor);
        shadowPaint1.setStyle(Paint.Style.FILL);

        if (!isInEditMode()) {
            shadowPaint1.setShadowLayer(shadowRadius, offsetX2, offsetY2, shadowColor);
        }
        canvas.drawRoundRect(shadowRect1, cornerRadius, cornerRadius, shadowPaint1);

        return output;
    }

    /**
     * 获取TypedArray
     */
    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attributeSet) {
        return context.obtainStyledAttributes(attrs, attributeSet, 0, 0);
    }

    /**
     * Reads the XML attributes and stores them.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Any attribute left unset falls back to the resource value given beside it, and the
        // offsets default to 0.
        TypedArray attr = obtainAttributes(context, attrs, R.styleable.ShadowLayout);
        if (attr == null) {
            return;
        }

        try {
            cornerRadius = attr.getDimension(1,
                    getResources().getDimension(com.vellelor.xingmei.R.dimen.default_corner_radius));

            shadowRadius = attr.getDimension(5,
                    getResources().getDimension(com.vellelor.xingmei.R.dimen.default_shadow_radius));

            offsetX = attr.getDimension(2,
                    0);
            offsetX2 = attr.getDimension(3,
                    0);

            offsetY = attr.getDimension(6,
                    0);
            offsetY2 = attr.getDimension(0,
                    0);

            shadowColor = attr.getColor(4,
                    getResources().getColor(android.R.color.white));

        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            attr.recycle();
        }
    }

    /**
     * Reads the attributes and sets the padding that leaves room for the shadow.
     *
     * @param context      Context passed to this view.
     * @param attributeSet Attributes passed to this view.
     */
    private void initShadow(Context context, AttributeSet attributeSet) {
        readAttributes(context, attributeSet);
        // 分别计算padding
        int shadowSpaceLeft = (int) (shadowRadius + Math.abs(offsetX));
        int shadowSpaceRight = (int) (shadowRadius + Math.abs(offsetX2));

        int shadowSpaceTop = (int) (shadowRadius + Math.abs(offsetY));
        int shadowSpaceBottom = (int) (shadowRadius + Math.abs(offsetY2));

        setPadding(shadowSpaceLeft, shadowSpaceTop, shadowSpaceRight, shadowSpaceBottom);
    }

    private void updateShadowBackground(int width, int height) {
        Bitmap bitmap = createShadowBitmap(width, height, cornerRadius, shadowRadius,
                shadowColor, Color.TRANSPARENT);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        // API 16 and below use the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    /**
     * Marks a redraw and asks for layout; the bitmap is rebuilt in onLayout or onSizeChanged,
     * whichever runs first with a non-zero size.
     */
    public void requestShadowRedraw() {
        pendingRedraw = true;
        requestLayout();
        invalidate();
    }

    public void setRedrawOnSizeChange(boolean redrawOnSizeChange) {
        this.redrawOnSizeChange = redrawOnSizeChange;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Waits for a positive width and height, since a zero-sized bitmap cannot be created; the
        // flag stays set until a usable size arrives.
        if (pendingRedraw && right - left > 0 && bottom - top > 0) {
            pendingRedraw = false;
            updateShadowBackground(right - left, bottom - top);
        }
    }

    /**
     * Redraws the shadow background when the size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int shadowWidth, int shadowHeight) {
        super.onSizeChanged(w, h, shadowWidth, shadowHeight);
        if (w > 0 && h > 0) {
            // With redrawOnSizeChange off, a size change rebuilds the shadow only when there is no
            // background yet or a redraw is pending.
            if (getBackground() == null || redrawOnSizeChange || pendingRedraw) {
                pendingRedraw = false;
                updateShadowBackground(w, h);
            }
        }
    }

}
