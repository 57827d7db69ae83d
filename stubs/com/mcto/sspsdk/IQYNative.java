/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQYNative: loads ads for a slot. The SDK's
 * listener methods have short names (a = error, b = loaded, c = timed out).
 */
package com.mcto.sspsdk;

import java.util.List;

public interface IQYNative {

    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);

    void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener);

    /** a = error, b = loaded. */
    interface QYNativeAdListener {
        void a(int code, String msg);

        void b(List<IQyNativeAd> ads);
    }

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
