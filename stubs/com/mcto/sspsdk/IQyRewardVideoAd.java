/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQyRewardVideoAd: one loaded reward video. The
 * interaction listener's methods have the SDK's short names: a = click, b = close, c = skip,
 * d = show, e = reward verified, f = video complete, g = video error.
 */
package com.mcto.sspsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface IQyRewardVideoAd {

    /** Extra fields of the ad; "price" is the bid in fen, as text. */
    Map<String, Object> getAdExtra();

    boolean isValid();

    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason);

    void destroy();

    interface IAdInteractionListener {
        void a();

        void b();

        void c();

        void d();

        void e(HashMap<String, Object> result);

        void f();

        void g(int code, String msg);
    }
}
