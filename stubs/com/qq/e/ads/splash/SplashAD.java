/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.splash.SplashAD. No GDT server can be
 * reached, so the ad fetched is the one queued with serve(ecpm); with nothing queued, or before
 * GDTAdSdk has started, fetchAdOnly answers onNoAD. Delivery is posted to the main thread as the SDK does. showAd puts the ad view
 * into the container; the view reports onADPresent, onADExposure and a first tick when attached to
 * a window and onADDismissed when its 5 s countdown ends, onADClicked when clicked; it is a plain
 * coloured shape. Win/loss notices
 * go nowhere (there is no GDT server).
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayDeque;

public class SplashAD {

    private static final ArrayDeque<Integer> QUEUE = new ArrayDeque<>();

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private int ecpm;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Queues the next ad the SDK delivers, at this ECPM (fen). */
    public static synchronized void serve(int ecpm) {
        QUEUE.add(ecpm);
    }

    private static synchronized Integer next() {
        return QUEUE.poll();
    }

    public void fetchAdOnly() {
        final Integer fill = GDTAdSdk.isStarted() ? next() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onNoAD(new AdError(5004, "no fill for pos " + posId));
                    return;
                }
                ecpm = fill;
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    /** The loaded ad's ECPM, -1 before an ad is loaded. */
    public int getECPM() {
        return loaded ? ecpm : -1;
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            throw new IllegalStateException("no ad loaded");
        }
        container.addView(new AdView(context));
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    private class AdView extends View {

        AdView(Context context) {
            super(context);
            setBackgroundColor(0xFF1E88E5);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked();
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(5000);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADDismissed();
                }
            }, 5000);
        }
    }
}
