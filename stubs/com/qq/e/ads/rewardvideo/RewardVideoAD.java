/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD. No GDT server can
 * be reached, so the video fetched is the one queued with serve(ecpm); with nothing queued loadAD
 * answers onError (5004, no fill). Delivery is posted to the main thread as the SDK does: onADLoad,
 * then onVideoCached. showAD plays the video through: show, expose, reward, complete, close.
 * Win/loss notices go nowhere (there is no GDT server).
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayDeque;
import java.util.HashMap;

public class RewardVideoAD {

    private static final ArrayDeque<Integer> QUEUE = new ArrayDeque<>();

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private int ecpm;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Queues the next video the SDK delivers, at this ECPM (fen). */
    public static synchronized void serve(int ecpm) {
        QUEUE.add(ecpm);
    }

    private static synchronized Integer next() {
        return QUEUE.poll();
    }

    public void loadAD() {
        final Integer fill = next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onError(new AdError(5004, "no fill for pos " + posId));
                    return;
                }
                ecpm = fill;
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** The loaded video's ECPM, -1 before one is loaded. */
    public int getECPM() {
        return loaded ? ecpm : -1;
    }

    /** A loaded video can be shown once. */
    public boolean isValid() {
        return loaded && !shown;
    }

    public void showAD() {
        if (!isValid()) {
            listener.onError(new AdError(4015, "video not valid"));
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward(new HashMap<String, Object>());
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
