/*
 * Text view that reports a long press to a listener after 500 ms of holding, using a delayed task
 * on a handler. A press posts the task, and a release, a cancel or a move of more than 50 pixels
 * from the press point removes it. Once the task has fired, the release is consumed, so the base
 * class never sees it. The listener gets the press position in raw screen coordinates.
 */
package com.torbedor.iReader.ai.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class LongClickTextView extends TextView {
    /**
     * Created on the thread that builds the view, so the long-press task runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private static final int LONG_PRESS_DELAY = 500; // 长按时间设置为500ms
    private float downX;
    private float downY;
    private LongPressListener longPressListener;

    /**
     * longPressed becomes true only after the listener returns, and the next press resets it.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // 执行长按事件的处理逻辑
            if (longPressListener != null) {
                longPressListener.onLongPress(LongClickTextView.this, downX, downY);
            }
            longPressed = true;
        }
    };
    private boolean longPressed = false;
    private boolean pressed = false;

    public LongClickTextView(Context context) {
        this(context, null);
    }

    public LongClickTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongClickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isLongPressed() {
        return longPressed;
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在视图分离时取消待执行的长按任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false; // 重置longPressed为false
                pressed = true;
                // 当按下时，发送一个延迟消息来执行长按事件的处理逻辑
                handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                downX = event.getRawX();
                downY = event.getRawY();
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed){
                    // The limit is 50 raw pixels on either axis. From a press at (100, 200), a
                    // move to (160, 210) differs by 60 in x and removes the task; moving back does
                    // not post it again.
                    if (Math.abs(event.getRawX() - downX) > 50 || Math.abs(event.getRawY() - downY) > 50) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                }
                // Moves are consumed here and never reach the base class.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果抬起或取消事件发生，取消待执行的长按任务
                handler.removeCallbacks(longPressRunnable);
                pressed = false;
                // Without a long press, the release goes to the base class as a normal touch end;
                // after one, the pressed look is cleared and the event is consumed.
                if (!isLongPressed()) {
                    return super.onTouchEvent(event);
                }
                setPressed(false);
                break;
        }

        return true;
    }

    public interface LongPressListener {

        void onLongPress(TextView view, float x, float y);

    }

}
