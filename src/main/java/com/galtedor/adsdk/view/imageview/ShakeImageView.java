/*
 * Adds a repeating shake to an ImageView using XML animation resources. startShake() plays its
 * animation and, when it ends, posts a runnable that replays it a second later, looping until
 * stopShake() clears the animation and drops the pending runnable. startShakeWithListener() loads
 * a different resource and forwards its events to the given listener instead of looping. Both
 * methods share one cached animation, so whichever is called first decides the resource and
 * listener for all later calls.
 */
package com.galtedor.adsdk.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galtedor.adsdk.R;

public class ShakeImageView extends ImageView {

    private Animation animation;
    public ShakeImageView(Context context) {
        super(context);
    }

    public ShakeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShakeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startShake(){
        if (animation == null ){
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.mh_shake_rotate_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                // temp holds the animation being configured, because the callback parameter hides
                // the field's name inside these methods.
                final Animation temp = animation;
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Fill-after keeps the view at the shake's final frame during the one-second
                    // pause.
                    temp.setFillAfter(true);
                    postDelayed(shakeRunnable,1000);
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(animation);
    }

    /**
     * If startShake() ran first, its looping animation is reused and this listener is never
     * attached.
     */
    public void startShakeWithListener(Animation.AnimationListener animationListener){
        if (animation == null ){
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.mh_shake_rotate_anim_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animationListener!=null ){
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animationListener!=null ){
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (animationListener!=null ){
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });
        }
        startAnimation(animation);
    }

    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            // A cleared view animation is replayed here only while the cached animation exists; it
            // is never reset to null.
            if (animation!=null ){
                //一秒后再摇动一次
                startAnimation(animation);
            }
        }
    };

    /**
     * Removing the callback is what breaks the loop, because clearing the animation alone would
     * leave an already posted replay to run.
     */
    public void stopShake(){
        clearAnimation();
        removeCallbacks(shakeRunnable);
    }
}
