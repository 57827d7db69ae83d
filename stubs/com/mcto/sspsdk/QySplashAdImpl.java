/*
 * Stands in for the iQiyi ad SDK's splash ad: its view (a plain coloured shape) reports shown once
 * attached to a window and its time over 5 s later; a click on it reports clicked. Win/loss notices go nowhere (there is no iQiyi server).
 */
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class QySplashAdImpl implements IQySplash {

    private final Context context;
    private final Map<String, Object> extra = new HashMap<>();
    private IAdInteractionListener listener;

    QySplashAdImpl(Context context, int price) {
        this.context = context;
        extra.put("price", String.valueOf(price));
    }

    @Override
    public Map<String, Object> getAdExtra() {
        return extra;
    }

    @Override
    public void setSplashInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getSplashView() {
        View view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.b();
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.d();
                        }
                    }
                }, 5000);
            }
        };
        view.setBackgroundColor(0xFF8E24AA);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
        return view;
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason) {
    }
}
