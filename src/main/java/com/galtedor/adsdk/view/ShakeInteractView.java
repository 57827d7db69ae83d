package com.galtedor.adsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.ShakeInfo;
import com.galtedor.adsdk.view.interact.InteractListener;

/**
 * Shake widget that can also be tapped: a shake hint whose shake steps and taps both go to the
 * interaction listener.
 */
public class ShakeInteractView extends FrameLayout {

    private final ShakeLayout shakeLayout;
    private final View clickArea;
    private InteractListener interactListener;
    private float downX;
    private float downY;

    public ShakeInteractView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mh_splash_item_shake_view, this, true);
        shakeLayout = findViewById(R.id.mh_shake_center_root);
        clickArea = findViewById(R.id.mh_shake_click_layout);
        shakeLayout.setShakeListener(new ShakeLayout.ShakeListener() {
            @Override
            public void onShake() {
            }

            @Override
            public void onShakeProgress(View view, float xAcc, float yAcc, float zAcc) {
                if (interactListener != null) {
                    interactListener.onShake(shakeLayout, xAcc, yAcc, zAcc);
                }
            }
        });
        clickArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && interactListener != null) {
                    interactListener.onClick(v, (int) downX, (int) downY, (int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
    }

    /**
     * accuracy is the threshold, interval the step gap and shakeNum the steps; behavior 1 lets
     * every shake through (no limit).
     */
    public void setShakeInfo(ShakeInfo info) {
        if (info != null) {
            shakeLayout.setShakeParams(info.accuracy, 0, info.shakeNum, info.behavior);
        }
    }

    public void setInteractListener(InteractListener listener) {
        this.interactListener = listener;
    }

    public View getInteractView() {
        return clickArea;
    }
}
