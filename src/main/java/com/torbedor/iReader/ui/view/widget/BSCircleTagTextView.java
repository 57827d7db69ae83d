package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A sort choice in the bookshelf sort menu. Its tag holds the sort mode it stands for; when that
 * mode is the current one, a dot is drawn before the text.
 */
public class BSCircleTagTextView extends AppCompatTextView {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSelectedMode;

    public BSCircleTagTextView(Context context) {
        super(context);
    }

    public BSCircleTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BSCircleTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marks this choice when its tag equals the current sort mode.
     */
    public void setSelectedMode(int mode) {
        Object tag = getTag();
        mSelectedMode = tag instanceof Integer && (Integer) tag == mode;
        setSelected(mSelectedMode);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedMode) {
            float radius = getResources().getDisplayMetrics().density * 3;
            mDotPaint.setColor(getCurrentTextColor());
            float cx = Math.max(radius, getPaddingLeft() / 2F);
            canvas.drawCircle(cx, getHeight() / 2F, radius, mDotPaint);
        }
    }
}
