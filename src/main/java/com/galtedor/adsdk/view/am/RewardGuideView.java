/*
 * Plays a looping tap-guide animation on four children of the mh_anim_reward_guide_view layout.
 * The hand slides into place. When that ends, the background fades and shrinks while two strokes
 * fade out. When the slowest stroke finishes, the hand is hidden and startGuideAnimation runs
 * again, so one cycle takes 600 plus 700 ms. Each animated view is made VISIBLE when its animation
 * starts and INVISIBLE when it ends, so views hidden in one cycle show again in the next.
 */
package com.galtedor.adsdk.view.am;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;

import org.jetbrains.annotations.NotNull;

public class RewardGuideView extends FrameLayout {
    public RewardGuideView(@NonNull @NotNull Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mh_anim_reward_guide_view, this, true);
    }

    /**
     * 淡出效果并且缩小
     */
    private void fadeOut(final View target, long duration) {
        //AlphaAnimation - 渐变动画，透明度从1渐变到0。
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // Shrinks to half size around the centre while fading. The set's duration is applied to
        // both children.
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fade);
        set.addAnimation(pulse);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (target != null) {
                    target.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.setDuration(duration);
        // Holds the faded, shrunk frame after the end, and the INVISIBLE set in onAnimationEnd
        // hides the view as well.
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());//插值器，传入系统提供的默认插值器即可（AccelerateDecelerateInterpolator）
        target.startAnimation(set);
    }

    /**
     * 淡出效果，结束后若next不为空则隐藏next并重新开始引导动画
     */
    private void fadeOutViews(final View target, long duration, final View next) {
        //AlphaAnimation - 渐变动画，透明度从1渐变到0。
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (target != null) {
                    target.setVisibility(INVISIBLE);
                }
                // Only the call given a next view restarts the loop. It hides that view first so
                // the hand's next slide starts hidden and its start listener shows it again.
                if (next != null) {
                    next.setVisibility(INVISIBLE);
                    startGuideAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // There is no fillAfter here, so the view would return to full opacity; the INVISIBLE set
        // on end keeps it hidden.
        fade.setDuration(duration);
        target.startAnimation(fade);
    }

    /**
     * 手势滑入，结束后播放背景和描边的淡出动画
     */
    private void animateHand(final View hand, final View bg, final View strokeBig, final View stroke) {
        hand.clearAnimation();
        // The hand starts offset by 60% of its own width and height, below and to the right, and
        // moves to its laid-out position.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (hand != null) {
                    hand.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The three fades start together. Of 500, 600 and 700 ms, the strokeBig fade ends
                // last, and it is the one that restarts the cycle.
                fadeOut(bg, 500);
                fadeOutViews(stroke, 600, null);
                fadeOutViews(strokeBig, 700, hand);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        trans.setDuration(600);
        hand.startAnimation(trans);
    }

    public void startGuideAnimation() {
        // The views are looked up again on every cycle. An exception here is swallowed, and no
        // further cycle starts.
        try {
            View handClickBg = findViewById(R.id.mh_hand_click_bg);
            View handClickBgStokeBig = findViewById(R.id.mh_hand_click_bg_stoke_big);
            View handClickBgStroke = findViewById(R.id.mh_hand_click_bg_stoke);
            View handClick = findViewById(R.id.mh_hand_click);
            animateHand(handClick, handClickBg, handClickBgStokeBig, handClickBgStroke);
        } catch (Exception error) {
        }
    }
}
