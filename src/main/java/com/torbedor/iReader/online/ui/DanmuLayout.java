package com.torbedor.iReader.online.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Floats danmu texts from right to left. Each text goes on the next of three lanes; a new one is
 * launched every LAUNCH_INTERVAL ms, looping over the data until release.
 */
public class DanmuLayout extends FrameLayout {
    private static final long LAUNCH_INTERVAL = 1500L;
    private static final long FLY_DURATION = 6000L;
    private static final int LANES = 3;

    private final List<String> data = new ArrayList<>();
    private final List<Animator> flying = new ArrayList<>();
    private int next;
    private boolean running;

    private final Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            if (!running || data.isEmpty()) {
                return;
            }
            launch(data.get(next % data.size()), next % LANES);
            next++;
            postDelayed(this, LAUNCH_INTERVAL);
        }
    };

    public DanmuLayout(Context context) {
        super(context);
    }

    public DanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        next = 0;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        post(launchTask);
    }

    /**
     * Stops launching and removes the texts in flight.
     */
    public void release() {
        running = false;
        removeCallbacks(launchTask);
        for (Animator anim : new ArrayList<>(flying)) {
            anim.cancel();
        }
        flying.clear();
        removeAllViews();
    }

    private void launch(String text, int lane) {
        final TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setShadowLayer(2, 0, 1, Color.BLACK);
        tv.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = lane * Util.dipToPixel2(28);
        addView(tv, lp);
        tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        ObjectAnimator anim = ObjectAnimator.ofFloat(tv, View.TRANSLATION_X, getWidth(), -tv.getMeasuredWidth());
        anim.setDuration(FLY_DURATION);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flying.remove(animation);
                removeView(tv);
            }
        });
        flying.add(anim);
        anim.start();
    }
}
