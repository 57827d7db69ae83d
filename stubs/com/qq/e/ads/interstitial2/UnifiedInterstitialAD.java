/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialAD. No GDT
 * server can be reached, so the ad fetched is the one queued with serve(ecpm); with nothing queued
 * loadAD answers onNoAD (5004). Delivery is posted to the main thread as the SDK does: onADReceive,
 * then onRenderSuccess. show() opens the ad (opened, exposure).
 * Win/loss notices go nowhere (there is no GDT server).
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayDeque;

public class UnifiedInterstitialAD {

    private static final ArrayDeque<Integer> QUEUE = new ArrayDeque<>();

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private int ecpm;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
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

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        final Integer fill = next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onNoAD(new AdError(5004, "no fill for pos " + posId));
                    return;
                }
                ecpm = fill;
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    /** The loaded ad's ECPM, -1 before an ad is loaded. */
    public int getECPM() {
        return loaded ? ecpm : -1;
    }

    public void show() {
        if (!loaded) {
            throw new IllegalStateException("no ad loaded");
        }
        listener.onADOpened();
        listener.onADExposure();
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
