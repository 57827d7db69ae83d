/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQYNative: loads ads for a slot. The SDK's
 * listener methods have short names (a = error, b = loaded).
 */
package com.mcto.sspsdk;

public interface IQYNative {

    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void a(int code, String msg);

        void b(IQyRewardVideoAd ad);
    }
}
