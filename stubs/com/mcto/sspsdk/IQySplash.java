/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQySplash: one loaded splash ad. The
 * interaction listener's methods have the SDK's short names: a = click, b = show, c = skip,
 * d = time over.
 */
package com.mcto.sspsdk;

import android.view.View;

import java.util.Map;

public interface IQySplash {

    /** Extra fields of the ad; "price" is the bid in fen, as text. */
    Map<String, Object> getAdExtra();

    void setSplashInteractionListener(IAdInteractionListener listener);

    View getSplashView();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason);

    interface IAdInteractionListener {
        void a();

        void b();

        void c();

        void d();
    }
}
