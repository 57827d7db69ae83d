package com.galtedor.adsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtedor.adsdk.R;

/**
 * Click widget of an ad: a tappable hand icon that pulses while shown. The host reads the taps
 * through the touch listener set on the tappable area.
 */
public class ClickInteractView extends FrameLayout {

    private final ImageView clickView;

    public ClickInteractView(Context context) {
        super(context);
        clickView = new ImageView(context);
        clickView.setImageResource(R.drawable.mh_ic_shake_hand);
        clickView.setClickable(true);
        addView(clickView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTouchListener(OnTouchListener listener) {
        clickView.setOnTouchListener(listener);
    }

    /**
     * Starts the pulse of the hand icon (repeats until the view is removed).
     */
    public void start() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        clickView.startAnimation(pulse);
    }

    public View getClickView() {
        return clickView;
    }
}
