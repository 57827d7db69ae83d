package com.torbedor.iReader.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The button of the shelf's new-user task card. ENABLE: the task can be done or its gift claimed;
 * DISABLE: greyed out; PROGRESS: a read task under way, the part currentProgress of maxProgress
 * is filled behind the text.
 */
public class NewUserReadTimeProgressBar extends TextView {

    public enum State {
        ENABLE, DISABLE, PROGRESS
    }

    private static final int COLOR_ENABLE = Color.rgb(0xE8, 0x55, 0x4D);
    private static final int COLOR_DISABLE = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int COLOR_PROGRESS = Color.rgb(0xF5, 0xB0, 0xAB);

    public int currentProgress;
    public int maxProgress;
    private State state = State.ENABLE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewUserReadTimeProgressBar(Context context) {
        this(context, null);
    }

    public NewUserReadTimeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        setEnabled(state != State.DISABLE);
        invalidate();
    }

    public void setButtonText(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (state == State.PROGRESS) {
            paint.setColor(COLOR_PROGRESS);
            canvas.drawRect(0, 0, width, height, paint);
            if (maxProgress > 0) {
                paint.setColor(COLOR_ENABLE);
                canvas.drawRect(0, 0, width * Math.min(currentProgress, maxProgress) / (float) maxProgress, height, paint);
            }
        } else {
            paint.setColor(state == State.ENABLE ? COLOR_ENABLE : COLOR_DISABLE);
            canvas.drawRect(0, 0, width, height, paint);
        }
        super.onDraw(canvas);
    }
}
