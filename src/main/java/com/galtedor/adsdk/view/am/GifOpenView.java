/*
 * Inflates the mh_anim_gif_open layout into this frame. When startAnimations is called, it
 * animates five children found by id: the top piece rises and tilts, two pieces pulse at different
 * speeds, and two drift up and outward to the left and right. Each helper clears any running
 * animation on its target before starting a new one, and it skips null targets, so a missing child
 * is simply not animated.
 */
package com.galtedor.adsdk.view.am;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.R;

import org.jetbrains.annotations.NotNull;

public class GifOpenView extends FrameLayout {
    /**
     * These are filled by startAnimations on each call, not by the constructor.
     */
    private View giftTop;
    private View giftCenterBl;
    private View giftCenterBr;
    private View giftCenterCl;
    private View giftCenterCr;

    public GifOpenView(@NonNull @NotNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public GifOpenView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public GifOpenView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // The inflated children are attached directly to this frame, so findViewById on this view
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.mh_anim_gif_open, this, true);
    }

    private void slideLeft(View target) {
        //toXDelta：动画结束的时候，X坐标的偏移值
        if (target != null) {
            target.clearAnimation();
        }
        // Offsets are fractions of the target's own size. A 100 by 50 px view ends 30 px left and
        // 20 px up.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.4f);
        anim.setDuration(400);
        //fromXDelta：动画开始的时候，X坐标的偏移值 toXDelta：动画结束的时候，X坐标的偏移值 fromYDelta：动画开始的时候，Y坐标的偏移值
        // toYDelta：动画结束的时候，Y坐标的偏移值
        anim.setFillAfter(true);
        if (target != null) {
            target.startAnimation(anim);
        }
    }

    private void pulse(View target, int duration) {
        if (target != null) {
            target.clearAnimation();
        }
        // Scales from 90% to full size around the centre. With two repeats in REVERSE it plays
        // grow, shrink, grow, so a 300 ms duration runs 900 ms and ends at full size.
        ScaleAnimation pulse = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(duration);
        pulse.setRepeatCount(2);
        pulse.setRepeatMode(Animation.REVERSE);
        if (target != null) {
            target.startAnimation(pulse);
        }
    }

    private void slideRight(View target) {
        //向右上方移动
        if (target != null) {
            target.clearAnimation();
        }
        // Mirror of slideLeft: the view moves up and to the right by 30% of its width and 40% of
        // its height, over 500 ms.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.4f);
        anim.setDuration(500);
        //fromXDelta：动画开始的时候，X坐标的偏移值 toXDelta：动画结束的时候，X坐标的偏移值 fromYDelta：动画开始的时候，Y坐标的偏移值
        // toYDelta：动画结束的时候，Y坐标的偏移值
        anim.setFillAfter(true);
        if (target != null) {
            target.startAnimation(anim);
        }
    }

    // 向上移动并旋转：
    private void dropAndRotate(View target) {
        if (target != null) {
            target.clearAnimation();
        }
        //AnimationSet动画集，可以设置一个或多个动画，并控制它们的时序来实现组合动画
        AnimationSet set = new AnimationSet(true);

        //下面这个动画X坐标不变，Y方向向上移动自身高度的0.6倍；
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.6f);
        anim.setDuration(1000);

        //后一个动画－－从正常的位置旋转至15度的位置；
        Animation rotate = new RotateAnimation(0.0f, 15.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //通过startOffset延迟开始旋转
        rotate.setDuration(700);
        // The rotation starts at 600 ms, while the 1000 ms rise is still running, and ends at 1300
        // ms.
        rotate.setStartOffset(600);
        //对set设置setFillAfter为true，这样最后动画会停留在最后的位置；若不设置，则动画会回到原始状态。

        set.setFillAfter(true);
        set.addAnimation(anim);
        set.addAnimation(rotate);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (target != null) {
            target.startAnimation(set);
        }

    }

    public void startAnimations() {
        // An exception anywhere in here is swallowed, and any pieces after the failing step are
        // not started.
        try {
            giftTop = findViewById(R.id.mh_gift_top);
            dropAndRotate(giftTop);
            giftCenterBl = findViewById(R.id.mh_gift_center_bl);
            giftCenterBr = findViewById(R.id.mh_gift_center_br);
            // Each pulse makes three passes, so the two pulses finish at 900 and 750 ms.
            pulse(giftCenterBl, 300);
            pulse(giftCenterBr, 250);
            giftCenterCl = findViewById(R.id.mh_gift_center_cl);
            giftCenterCr = findViewById(R.id.mh_gift_center_cr);
            slideLeft(giftCenterCl);
            slideRight(giftCenterCr);
        } catch (Exception error) {
        }
    }
}
