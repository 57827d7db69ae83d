/*
 * Stands in for the iQiyi ad SDK's reward video: shown, it plays through (show, reward verified,
 * complete, close); it can be shown once. Win/loss notices go nowhere (there is no iQiyi server).
 */
package com.mcto.sspsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

class QyRewardVideoAd implements IQyRewardVideoAd {

    private final Map<String, Object> extra = new HashMap<>();
    private IAdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    QyRewardVideoAd(int price) {
        extra.put("price", String.valueOf(price));
    }

    @Override
    public Map<String, Object> getAdExtra() {
        return extra;
    }

    @Override
    public boolean isValid() {
        return !shown && !destroyed;
    }

    @Override
    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.d();
                listener.e(new HashMap<String, Object>());
                listener.f();
                listener.b();
            }
        });
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason) {
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
