/*
 * Hands out reward-video adapters: each createPlatform method returns a newly constructed
 * RewardAdapter implementation on every call, so no adapter state is shared between callers and
 * each instance can be loaded, shown and released on its own.
 */
package ad.reward;

public class AdapterFactory {

    /**
     * 平台a
     */
    public static RewardAdapter createPlatformA() {
        return new PlatformAAdapter();
    }

    /**
     * 平台b
     */
    public static RewardAdapter createPlatformB() {
        return new PlatformBAdapter();
    }

    /**
     * 平台c
     */
    public static RewardAdapter createPlatformC() {
        return new GdtRewardVideoAdapter();
    }

    /**
     * 平台d
     */
    public static RewardAdapter createPlatformD() {
        return new KsRewardAdAdapter();
    }

    /**
     * 平台e
     */
    public static RewardAdapter createPlatformE() {
        return new QyRewardAdLoader();
    }

    /**
     * 平台f
     */
    public static RewardAdapter createPlatformF() {
        return new TanxRewardAd();
    }
}
