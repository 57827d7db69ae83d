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
}
