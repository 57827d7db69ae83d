package com.torbedor.iReader.ui.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

/**
 * The small live badge of a streamer ("直播中" / "直播结束"). While playing its text pulses.
 */
public class LivingStreamerView extends TextView {

    private ObjectAnimator pulse;

    public LivingStreamerView(Context context) {
        this(context, null);
    }

    public LivingStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = Util.dipToPixel2(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xE8, 0x55, 0x4D));
        bg.setCornerRadius(Util.dipToPixel2(8));
        setBackground(bg);
    }

    public void setLivingStr(String text) {
        setText(text);
    }

    private boolean isPlaying() {
        return pulse != null && pulse.isRunning();
    }

    public void startPlay() {
        if (isPlaying()) {
            return;
        }
        pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        pulse.setDuration(600);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stopPlay() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        setAlpha(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pulse != null && !pulse.isRunning()) {
            pulse.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulse != null) {
            pulse.cancel();
        }
        super.onDetachedFromWindow();
    }
}
