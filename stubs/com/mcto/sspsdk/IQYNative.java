/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQYNative: loads ads for a slot. The SDK's
 * listener methods have short names (a = error, b = loaded, c = timed out).
 */
package com.mcto.sspsdk;

public interface IQYNative {

    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);

    interface SplashAdListener {
        void a(int code, String msg);

        void b(IQySplash ad);

        void c();
    }

    interface RewardVideoAdListener {
        void a(int code, String msg);

        void b(IQyRewardVideoAd ad);
    }
}
