package model;

/**
 * Reporting hooks of an interstitial ad source: the reward sources' hooks (w9.AdSourceBase) and
 * the ones the interstitial adapters add; each adapter fills the ones it has.
 */
public interface AdSourceBase extends w9.AdSourceBase {

    default void reportStart() {
    }

    default void reportFilled() {
    }

    default void reportPlay() {
    }

    default void reportAdCache() {
    }

    default void reportAdImpression() {
    }

    default void reportAdDisplayEvent() {
    }

    default void reportAdStatus() {
    }

    default void reportBidInfo() {
    }

    default void reportFailure() {
    }

    default void onBidFail() {
    }

    default void notifyBidFail() {
    }

    default int getBidPrice() {
        return 0;
    }

    default int getBidTypePrice() {
        return 0;
    }
}
