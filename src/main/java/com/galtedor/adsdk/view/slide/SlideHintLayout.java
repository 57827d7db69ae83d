/*
 * A FrameLayout that inflates a slide-up hint layout, runs a looping hint animation on it, and
 * reports gestures from its SlideUpImageView to one SlideEventListener. Everything is built in
 * init from the single constructor. The bottom background pulses in scaleY while a second image
 * bobs in translationY, and on each repeat of the scale animator a hand image plays a 500 ms
 * upward TranslateAnimation, showing the hand and a top rectangle while it runs. Slides are
 * forwarded as they are, while taps are forwarded only when they fall below the bottom
 * background's top edge. Detaching cancels both animations.
 */
package com.galtedor.adsdk.view.slide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.DimensionUtil;
import com.galtedor.adsdk.comm.ViewUtil;

public class SlideHintLayout extends FrameLayout {
    private TextView messageView;
    private View slideArea;
    private TranslateAnimation translateAnim;
    private AnimatorSet animatorSet;
    /**
     * Peak translationY in pixels for the second image's bob; a negative value moves it upward.
     */
    private float translationStart = -50;
    /**
     * Peak scaleY of the bottom background during each pulse.
     */
    private float scaleMax = 1.1f;
    private SlideEventListener listener;
    private SlideUpImageView slideUpView;
    /**
     * setDirection also passes this value to the slide view, which accepts only upward slides when
     * it is 0.
     */
    private int direction;
    private int offsetDp = 50;
    private int slideDistancePx = 40;

    public SlideHintLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化落地页上滑控件
     *
     * @param context activity context
     */
    private void init(Context context) {
        // Moves the hand from its own position to 150 dp above it, in absolute pixels, over the
        // 500 ms duration set below.
        translateAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -DimensionUtil.dpToPx(context, 150));

        slideDistancePx = DimensionUtil.dpToPx(context, offsetDp);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as this layout's only child.
        View layout = layoutInflater.inflate(R.layout.mh_layout_slide_up_view, null);
        addView(layout);

        View topRect = layout.findViewById(R.id.mh_slide_up_rect);
        ImageView bottomBg = layout.findViewById(R.id.mh_slide_bottom_bg);
        View rootLayout = layout.findViewById(R.id.mh_slide_root_layout);
        slideUpView = layout.findViewById(R.id.mh_slide_bottom_area);
        // slideArea is the same view as slideUpView and is exposed through getSlideArea.
        slideArea = slideUpView;
        ImageView handImage = layout.findViewById(R.id.mh_hand_anim);
        ImageView handImage2 = layout.findViewById(R.id.mh_slide_up_iv);
        messageView = layout.findViewById(R.id.mh_msg_display);
        // Turns on the slide view's gesture detector so that single taps reach onTap.
        slideUpView.setGestureEnabled(true);
        slideUpView.setSlideListener(new SlideUpImageView.SlideListener() {
            @Override
            public void onTap(View v, int x1, int y1, int x2, int y2) {
                boolean touchSlideArea = false;
                try {
                    // Both positions are measured against rootLayout, so point.y - location.y is
                    // the bottom background's top edge in the slide view's coordinates, the same
                    // space as the touch y values. For example, with the slide view at y 200 and
                    // the background at y 260, both y1 and y2 must exceed 60.
                    Point location = ViewUtil.getRelativePosition(rootLayout, slideUpView);
                    Point point = ViewUtil.getRelativePosition(rootLayout, bottomBg);
                    if (y1 > point.y - location.y && y2 > point.y - location.y) {
                        touchSlideArea = true;
                    }
                } catch (Exception e) {
                }
                // If the position lookup throws, touchSlideArea stays false and the tap is
                // dropped.
                if (touchSlideArea && listener != null) {
                    listener.onTap(v, x1, y1, x2, y2);
                }
            }

            @Override
            public void onSlideUp(View v, int x1, int y1, int x2, int y2) {
                // Slides skip the area check that taps go through.
                if (listener != null) {
                    listener.onSlideUp(v, x1, y1, x2, y2);
                }
            }
        });
        // The hand and top rectangle show only while each hand animation runs. At the end the
        // rectangle becomes INVISIBLE and keeps its space, while the hand becomes GONE.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                handImage.setVisibility(View.VISIBLE);
                topRect.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                handImage.setVisibility(View.GONE);
                topRect.setVisibility(View.INVISIBLE);
            }
        };

        translateAnim.setDuration(500);
        translateAnim.setAnimationListener(animationListener);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();

            // The keyframes 0, -50, 0, -50, 0 give two bobs in each 2000 ms cycle.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(handImage2, "translationY",
                    0, translationStart, 0, translationStart, 0);
            // The same shape on scaleY, from 1.0 to 1.1 and back twice per cycle. It stays in step
            // with animator2 because both have the same duration and start together through
            // play().with().
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomBg, "scaleY",
                    1.0f, scaleMax, 1.0f, scaleMax, 1.0f);
            animator1.setDuration(2000);
            animator2.setDuration(2000);
            // Both animators loop until the set is cancelled.
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // Starts the hand animation once per completed 2000 ms cycle. It does not run
                    // during the first cycle, because onAnimationRepeat fires only at repeats.
                    handImage.startAnimation(translateAnim);
                }
            });
            animatorSet.play(animator1).with(animator2);
        }
        // Starts right away in the constructor, before the view is attached.
        animatorSet.start();

    }

    public View getSlideArea() {
        return slideArea;
    }

    /**
     * The slide view reads direction at each ACTION_UP, so a change applies from the next gesture
     * on.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        if (slideUpView != null) {
            slideUpView.setDirection(direction);
        }
    }

    /**
     * 设置上滑、点击事件监听器
     */
    public void setListener(SlideEventListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animations are started only in init, so after a detach they stay cancelled for this
        // instance.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (translateAnim != null) {
            translateAnim.cancel();
        }
    }

    public interface SlideEventListener {
        void onTap(View v, int x1, int y1, int x2, int y2);

        void onSlideUp(View v, int x1, int y1, int x2, int y2);
    }
}
