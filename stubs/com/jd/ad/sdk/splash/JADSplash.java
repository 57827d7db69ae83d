/*
 * Stands in for the JD ad SDK's com.jd.ad.sdk.splash.JADSplash. No JD server can be reached, so
 * the ad it delivers is the one queued with serve(price) (or the error queued with
 * serveError(code, msg)); with nothing queued loadAd fails with "no fill". Delivery is posted to
 * the main thread as the SDK does: e() loaded, then g(view) rendered. The rendered view reports
 * c() exposure when it is attached to a window, then ticks the countdown each second from 5 and
 * closes with b() when it ends; a() when clicked. The view is a plain coloured shape.
 */
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.ArrayDeque;

public class JADSplash {

    private static final ArrayDeque<Object[]> QUEUE = new ArrayDeque<>();

    private final Context context;
    private final JADSlot slot;
    private int price;
    private JADSplashCountDownListener countDownListener;
    /** The rendered ad view, held by the SDK while the ad lives. */
    private View adView;
    private boolean destroyed;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** Queues the next ad the SDK delivers, at this bid price (fen). */
    public static synchronized void serve(int price) {
        QUEUE.add(new Object[]{price});
    }

    /** Queues a load error for the next request. */
    public static synchronized void serveError(int code, String message) {
        QUEUE.add(new Object[]{code, message});
    }

    private static synchronized Object[] next() {
        return QUEUE.poll();
    }

    public void loadAd(final JADSplashListener listener) {
        final Object[] fill = next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (fill == null) {
                    listener.d(3000, "no fill for slot " + slot.getSlotID());
                } else if (fill.length == 2) {
                    listener.d((Integer) fill[0], (String) fill[1]);
                } else {
                    price = (Integer) fill[0];
                    listener.e();
                    adView = new AdView(context, listener);
                    listener.g(adView);
                }
            }
        });
    }

    public IJADExtra getJADExtra() {
        return new IJADExtra() {
            @Override
            public int getPrice() {
                return price;
            }
        };
    }

    public void setCountDownListener(JADSplashCountDownListener listener) {
        this.countDownListener = listener;
    }

    public void destroy() {
        destroyed = true;
        adView = null;
    }

    private class AdView extends View {
        private final JADSplashListener listener;

        AdView(Context context, JADSplashListener listener) {
            super(context);
            this.listener = listener;
            setBackgroundColor(0xFFE53935);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdView.this.listener.a();
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            listener.c();
            tick(5);
        }

        private void tick(final int secondsLeft) {
            if (destroyed) {
                return;
            }
            if (secondsLeft == 0) {
                listener.b();
                return;
            }
            if (countDownListener != null) {
                countDownListener.a(secondsLeft);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    tick(secondsLeft - 1);
                }
            }, 1000);
        }
    }
}
