package util;

/**
 * Colour helpers.
 */
public class ColorUtils2 {

    /**
     * The colour with its alpha set to the given fraction (0..1) of full opacity.
     */
    public static int withAlpha(int color, float alpha) {
        return theme.ColorUtils2.applyAlpha(color | 0xFF000000, alpha);
    }
}
