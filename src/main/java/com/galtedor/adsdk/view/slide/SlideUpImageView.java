/*
 * An ImageView that turns touch sequences into slide and tap callbacks on one SlideListener.
 * onTouchEvent records the down point and, on ACTION_UP, compares the movement with slideDistance,
 * which is 50 dp in pixels, to decide on a slide. When direction is 0 only an upward slide counts;
 * otherwise movement on either axis does. With gestures enabled, events also go to a
 * GestureDetectorCompat whose handler reports single taps with the stored down point and the tap's
 * up point. With gestures disabled, events are consumed after the slide check unless that check
 * throws.
 */
package com.galtedor.adsdk.view.slide;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.GestureDetectorCompat;

/**
 * 自定义View，
 */
public class SlideUpImageView extends ImageView {
    private float downX;
    private float downY;
    /**
     * A dp value that init converts into slideDistance, replacing slideDistance's initial value
     * before any touch is handled.
     */
    private int slideThreshold = 50;
    private int slideDistance = 40; //上滑距离 根据dp转px
    private GestureDetectorCompat gestureDetector;
    private SlideListener slideListener;
    private int direction;
    private boolean gestureEnabled = false; //是否开启手势识别


    public SlideUpImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SlideUpImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideUpImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SlideUpImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GestureHandler());
        // For example, at density 3.0, 50 dp gives 150 px, so a slide needs at least 150 px of
        // movement.
        slideDistance = DensityUtil.dpToPx(context, slideThreshold);
    }

    public void setGestureEnabled(boolean enableGesture) {
        this.gestureEnabled = enableGesture;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * 设置上滑监听器
     */
    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Masking removes the pointer index bits, so ACTION_POINTER_* events fall to the
            // default case and only the first finger's down and up are tracked.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 按下时记录初始位置
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起时记录最终位置
                    float upX = event.getX();
                    float upY = event.getY();
                    float deltaX = Math.abs(upX - downX);
                    float deltaY = Math.abs(upY - downY);

                    // 方向为0时只认向上滑动，否则任意方向超过阈值即算滑动
                    if (direction == 0) {
                        // Upward means upY is smaller than downY. For example, down at y 400 and
                        // up at y 200 with slideDistance 150 gives deltaY 200 and a negative
                        // difference, so a slide is reported.
                        if (deltaY >= slideDistance && (upY - downY < 0)) {
                            if (slideListener != null) {
                                slideListener.onSlideUp(SlideUpImageView.this, (int) downX, (int) downY, (int) upX, (int) upY);
                            }
                        }
                    } else {
                        // Either axis can pass on its own; for example, a 160 px horizontal drag
                        // against a 150 px threshold counts even with no vertical movement.
                        if (deltaY >= slideDistance || deltaX >= slideDistance) {
                            if (slideListener != null) {
                                slideListener.onSlideUp(SlideUpImageView.this, (int) downX, (int) downY, (int) upX, (int) upY);
                            }
                        }
                    }
                    // This runs before the gesture detector sees the same ACTION_UP, so with
                    // gestures on the down point is kept for onTap's x1/y1.
                    if (!gestureEnabled) {
                        downX = upX;
                        downY = upY;
                    }
                    break;
                default:
                    break;
            }
            // Claiming the event here keeps the rest of the sequence, through ACTION_UP, coming to
            // this view.
            if (!gestureEnabled) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //处理其他触摸事件，保持默认行为
        if (gestureEnabled) {
            // The event is claimed if either the detector or the ImageView's own handling returns
            // true.
            return (gestureDetector.onTouchEvent(event) || super.onTouchEvent(event));
        } else {
            return super.onTouchEvent(event);
        }
    }

    public interface SlideListener {
        void onTap(View v, int x1, int y1, int x2, int y2);

        void onSlideUp(View v, int x1, int y1, int x2, int y2);
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for every down lets the detector go on to recognize taps in this
            // sequence and also keeps the events coming to this view.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (event != null) {
                float touchX = event.getX();
                float touchY = event.getY();
                if (slideListener != null) {
                    // Coordinates are in this view's space, and SlideHintLayout uses the two y
                    // values to decide whether the tap hit its bottom area.
                    slideListener.onTap(SlideUpImageView.this, (int) downX, (int) downY, (int) touchX, (int) touchY);
                }
            }
            return true;
        }
    }
}
