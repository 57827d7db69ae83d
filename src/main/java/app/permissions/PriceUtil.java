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
}
