package w9;

/**
 * Reporting hooks of a reward-video ad source; each adapter fills the ones it has.
 */
public interface AdSourceBase {

    default void reportShow() {
    }

    default void reportClose() {
    }

    default void reportAdInfo() {
    }

    default void reportLoss() {
    }

    default int getSettlementPrice() {
        return 0;
    }

    default void reportRequest() {
    }

    default void reportLoad() {
    }

    default void reportAdLoad() {
    }

    default void reportAdStart() {
    }

    default void reportAdShow() {
    }

    default void reportAdExpose() {
    }

    default void reportAdCached() {
    }

    default void reportCachedAd() {
    }

    default void reportVideoEnd() {
    }

    default void reportBidFail() {
    }

    default void reportBidFailure() {
    }

    default int getSecondaryPrice() {
        return 0;
    }

    default int getCachedSecondaryValue() {
        return 0;
    }

    default int getFloorPrice() {
        return 0;
    }
}
