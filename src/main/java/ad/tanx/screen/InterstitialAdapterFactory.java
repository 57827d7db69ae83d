/*
 * Static methods that each return a new instance of one interstitial adapter class, typed as
 * InterstitialAdapter, so callers never hold the concrete type.
 */
package ad.tanx.screen;

public class InterstitialAdapterFactory {
    public static InterstitialAdapter createAdapterOne() {
        return new AdapterOne();
    }

    public static InterstitialAdapter createAdapterTwo() {
        return new AdapterTwo();
    }

    public static InterstitialAdapter createAdapterThree() {
        return new AdapterThree();
    }

    public static InterstitialAdapter createKsInterstitialAdapter() {
        // Returns the KsAdSDK-based adapter defined in this package.
        return new KsInterstitialAdapter();
    }

    public static InterstitialAdapter createAdapterFive() {
        return new AdapterFive();
    }

    public static InterstitialAdapter createAdapterSix() {
        return new TanxScreenAd();
    }
}
