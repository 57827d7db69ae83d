package app.permissions;

/**
 * Price arithmetic of the ad mediation.
 */
public class PriceUtil {

    /**
     * The share taken off a network's bid for a discount rate given either as a percentage
     * (20 = 20%) or as a fraction (0.2); kept within 0..1.
     */
    public static float getDiscountFactor(float rate) {
        float factor = rate > 1f ? rate / 100f : rate;
        if (factor < 0f) {
            return 0f;
        }
        return Math.min(factor, 1f);
    }

    /** The same share as getDiscountFactor, as the reward adapters name it. */
    public static float discountRatio(float rate) {
        return getDiscountFactor(rate);
    }

    /** The same share as getDiscountFactor, as the GDT adapter names it. */
    public static float getDiscount(float rate) {
        return getDiscountFactor(rate);
    }

    /** Share of its price a network is told it bid when it loses; no scaling is configured. */
    public static float getBidRatio() {
        return 1f;
    }

    /** Scale applied to a bid before it is told to a losing network; no scaling is configured. */
    public static float getScale() {
        return 1f;
    }
}
