package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.voice.media.PlayerManager;
import com.torbedor.iReader.voice.media.PlayerState;

/**
 * The "listening" indicator: a few vertical bars that move while a book is being played and stand
 * still while it is paused. The view is shown only while there is something in the player, and a
 * tap goes to the event listener.
 */
public class PlayTrendsView extends View {

    public interface IEventListener {
        void onClick();

        /** The view became visible for the first time. */
        void onFirstVisible();
    }

    private static final int BAR_COUNT = 4;
    private static final float[] IDLE_HEIGHTS = {0.45F, 0.8F, 0.6F, 0.95F};
    private static final long FRAME_MS = 60;
    private static final long POLL_MS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBarLong;
    private int mItemPad;
    private int mItemWidth;
    private boolean mApplyTheme = true;
    private int mAnimColor = Color.parseColor("#FFE8554D");
    private int mFilterColor = Color.parseColor("#FF222222");
    private IEventListener mEventListener;
    private boolean mPlaying;
    private boolean mFirstVisibleSent;
    private float mPhase;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            updateState();
            if (mPlaying) {
                mPhase += 0.35F;
                invalidate();
            }
            postDelayed(this, mPlaying ? FRAME_MS : POLL_MS);
        }
    };

    public PlayTrendsView(Context context) {
        this(context, null);
    }

    public PlayTrendsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayTrendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBarLong = (int) (14 * density);
        mItemPad = (int) (2 * density);
        mItemWidth = (int) (2 * density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onClick();
                }
            }
        });
    }

    /**
     * @param barLong   height of a bar at its highest
     * @param itemPad   gap between two bars
     * @param itemWidth width of a bar
     */
    public void setViewCustom(int barLong, int itemPad, int itemWidth) {
        mBarLong = barLong;
        mItemPad = itemPad;
        mItemWidth = itemWidth;
        requestLayout();
    }

    /**
     * With the theme applied, the bars always use the colour filter; without it, they use the
     * animation colour while playing.
     */
    public void setApplyTheme(boolean applyTheme) {
        mApplyTheme = applyTheme;
        invalidate();
    }

    public void setAnimColor(int color) {
        mAnimColor = color;
        invalidate();
    }

    public void setColorFilter(int color) {
        mFilterColor = color;
        invalidate();
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    private void updateState() {
        int state = PlayerManager.getInstance().getPlayState();
        mPlaying = state == PlayerState.PLAYING;
        int visibility = state == PlayerState.STOPED ? GONE : VISIBLE;
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            invalidate();
        }
        if (visibility == VISIBLE && !mFirstVisibleSent) {
            mFirstVisibleSent = true;
            if (mEventListener != null) {
                mEventListener.onFirstVisible();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mTick);
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = BAR_COUNT * mItemWidth + (BAR_COUNT - 1) * mItemPad + getPaddingLeft() + getPaddingRight();
        int height = mBarLong + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mPlaying && !mApplyTheme ? mAnimColor : mFilterColor);
        int contentWidth = BAR_COUNT * mItemWidth + (BAR_COUNT - 1) * mItemPad;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2F;
        float bottom = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() + mBarLong) / 2F;
        for (int i = 0; i < BAR_COUNT; i++) {
            float ratio = mPlaying ? 0.25F + 0.75F * Math.abs((float) Math.sin(mPhase + i * 0.9F)) : IDLE_HEIGHTS[i];
            float top = bottom - mBarLong * ratio;
            canvas.drawRect(left, top, left + mItemWidth, bottom, mPaint);
            left += mItemWidth + mItemPad;
        }
    }
}
