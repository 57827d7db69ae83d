package util;

/**
 * Colour helpers.
 */
public class ColorUtils2 {

    /**
     * The colour with its alpha set to the given fraction (0..1) of full opacity.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(255 * Math.max(0f, Math.min(1f, alpha)));
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
