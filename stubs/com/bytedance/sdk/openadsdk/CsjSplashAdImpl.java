/*
 * Stands in for the Pangle (CSJ) ad SDK's splash ad: shown, its view (a plain coloured shape) goes into the container and
 * reports shown once attached; a click on it reports clicked, and then the ad closes (close type 1,
 * clicked) and leaves the container; unclicked, it closes (type 2, time over) after 5 s.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class CsjSplashAdImpl implements CSJSplashAd {

    private final Context context;
    private SplashAdListener listener;

    CsjSplashAdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void showSplashView(final ViewGroup container) {
        final View view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onSplashAdShow(CsjSplashAdImpl.this);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttachedToWindow() && listener != null) {
                            listener.onSplashAdClose(CsjSplashAdImpl.this, 2);
                        }
                    }
                }, 5000);
            }
        };
        view.setBackgroundColor(0xFF43A047);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashAdClick(CsjSplashAdImpl.this);
                }
                container.removeView(view);
                if (listener != null) {
                    listener.onSplashAdClose(CsjSplashAdImpl.this, 1);
                }
            }
        });
        container.addView(view);
    }
}
