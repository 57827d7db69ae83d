/*
 * Loading indicator of three small dots that grow and shrink in turn, driven by a repeating chain
 * of value animations. In each step, the end listener of the step's last animator starts the next
 * step. Dot1 grows, then dot1 shrinks as dot2 grows, then dot2 shrinks as dot3 grows, and then
 * dot3 shrinks alone before the chain returns to dot1. Four steps of 240 ms make one 960 ms cycle.
 * The stopped flag ties the chain to window attachment: a step that ends while the view is
 * detached ends the chain, and the next attach starts it again.
 */
package com.torbedor.iReader.ai.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.tools.Util;

/**
 * 一串小圆点的加载动画
 */
public class AiBookBoyChatLoadingView extends LinearLayout {
    private View dot1;
    private View dot2;
    private View dot3;
    /** Set when a step ended off screen and so started no next one; attaching starts over. */
    private boolean stopped;


    public AiBookBoyChatLoadingView(Context context) {
        this(context, null);
    }

    public AiBookBoyChatLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiBookBoyChatLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDots(context);
    }

    /**
     * 初始化圆点
     */
    private void initDots(Context context) {
        setOrientation(HORIZONTAL);

        dot1 = new View(context);
        dot1.setBackground(context.getResources().getDrawable(R.drawable.shape_ai_book_boy_chat_loading));
        // One 8 by 8 dp params object with a 4 dp right margin is shared by all three dots, so
        // each dot, the last included, has the same gap after it.
        LayoutParams params = new LayoutParams(Util.dipToPixel2(8), Util.dipToPixel2(8));
        params.rightMargin = Util.dipToPixel2(4);
        addView(dot1, params);

        dot2 = new View(context);
        dot2.setBackground(context.getResources().getDrawable(R.drawable.shape_ai_book_boy_chat_loading));
        addView(dot2, params);

        dot3 = new View(context);
        dot3.setBackground(context.getResources().getDrawable(R.drawable.shape_ai_book_boy_chat_loading));
        addView(dot3, params);

        // Starts on construction. Each step schedules the next while the view is on screen; off
        // screen the loop ends, and it starts over once the view is attached again.
        animateDot1Up();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a chain that has ended is restarted. If the view was detached and reattached before
        // the running step finished, stopped is still false and that step carries on, so no second
        // chain starts.
        if (stopped) {
            stopped = false;
            animateDot1Up();
        }
    }

    /** Starts the next step while the view is on screen; else the loop ends here. */
    private boolean keepsRunning() {
        // Checked when each step ends rather than on detach, so a step that is running at detach
        // time still plays to its end before the chain stops.
        stopped = !isAttachedToWindow();
        return !stopped;
    }

    /**
     * Scales dot1 from 0 to 1 in 240 ms; on the first run dot2 and dot3 still show at their
     * default full scale, since nothing has scaled them yet.
     */
    private void animateDot1Up() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(240);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dot1.setScaleX(value);
                dot1.setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (keepsRunning())
                    animateDot1DownAndDot2Up();
            }
        });
        animator.start();
    }

    /**
     * Both animators start together and last 240 ms, so dot1 shrinks while dot2 grows; only
     * animator2 has an end listener, so the next step waits on dot2 alone.
     */
    private void animateDot1DownAndDot2Up() {
        ValueAnimator animator1 = ValueAnimator.ofFloat(1, 0);
        animator1.setDuration(240);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dot1.setScaleX(value);
                dot1.setScaleY(value);
            }
        });
        animator1.start();

        ValueAnimator animator2 = ValueAnimator.ofFloat(0, 1);
        animator2.setDuration(240);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dot2.setScaleX(value);
                dot2.setScaleY(value);
            }
        });
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (keepsRunning())
                    animateDot2DownAndDot3Up();
            }
        });
        animator2.start();
    }

    /**
     * Same pattern one dot along: dot2 shrinks while dot3 grows, and only dot3's animator decides
     * whether the chain goes on.
     */
    private void animateDot2DownAndDot3Up() {
        ValueAnimator animator1 = ValueAnimator.ofFloat(1, 0);
        animator1.setDuration(240);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dot2.setScaleX(value);
                dot2.setScaleY(value);
            }
        });
        animator1.start();

        ValueAnimator animator2 = ValueAnimator.ofFloat(0, 1);
        animator2.setDuration(240);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dot3.setScaleX(value);
                dot3.setScaleY(value);
            }
        });
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (keepsRunning())
                    animateDot3DownAndDot1Up();
            }
        });
        animator2.start();
    }

    /**
     * Unlike the two steps before it, this one runs a single animator: dot3 shrinks to 0, and dot1
     * starts growing only when that ends, as its own step.
     */
    private void animateDot3DownAndDot1Up() {
        ValueAnimator animator1 = ValueAnimator.ofFloat(1, 0);
        animator1.setDuration(240);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dot3.setScaleX(value);
                dot3.setScaleY(value);
            }
        });
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (keepsRunning())
                    animateDot1Up();
            }
        });
        animator1.start();
    }
}
