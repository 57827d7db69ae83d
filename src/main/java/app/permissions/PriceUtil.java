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

    /** The same share as getDiscountFactor (GDT reward adapter's name). */
    public static float toDiscountRatio(float rate) {
        return getDiscountFactor(rate);
    }

    /** The same share as getDiscountFactor (iQiyi adapters' name). */
    public static float getDiscountRate(float rate) {
        return getDiscountFactor(rate);
    }

    /** The same share as getDiscountFactor (Tanx adapters' name). */
    public static float toRatio(float rate) {
        return getDiscountFactor(rate);
    }

    /** Scale applied to a bid before it is told to a losing network (GDT reward adapter's name). */
    public static float getBidScale() {
        return getScale();
    }

    /** Share of its price a losing network is told (iQiyi adapters' name). */
    public static float getLossPriceRatio() {
        return getBidRatio();
    }

    /** Share of its price a losing network is told (Tanx adapters' name). */
    public static float getLossFactor() {
        return getBidRatio();
    }

    /** The same share as getDiscountFactor (Tanx adapters' name). */
    public static float parseProfitRate(float rate) {
        return getDiscountFactor(rate);
    }

    /** Share of its price a network is told it won or lost at (Tanx adapters' name). */
    public static float getWinPriceRatio() {
        return getBidRatio();
    }

    /** The same share as getDiscountFactor (iQiyi splash adapter's name). */
    public static float parseRate(float rate) {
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

    /** The same share as getDiscountFactor (Tanx splash adapter's name). */
    public static float parseDiscount(float rate) {
        return getDiscountFactor(rate);
    }

    // The feed loaders' names for the shares above.

    /** getBidRatio (Baidu feed loader's name, for the price a losing ad is told). */
    public static float getLossRatio() {
        return getBidRatio();
    }

    /** getBidRatio (GDT feed loader and NativeAdController's name). */
    public static float getPriceRatio() {
        return getBidRatio();
    }

    /** getBidRatio (Tanx feed loader's name). */
    public static float getRatio() {
        return getBidRatio();
    }

    /** getBidRatio (iQiyi feed loader's name). */
    public static float getAdjustRatio() {
        return getBidRatio();
    }

    /** The same share as getDiscountFactor (GDT feed loader's name). */
    public static float getDiscountRatio(float rate) {
        return getDiscountFactor(rate);
    }
}
