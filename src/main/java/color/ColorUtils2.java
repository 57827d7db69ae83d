package color;

/**
 * Colour helpers; the reader-menu colours come from theme.ColorUtils2.
 */
public class ColorUtils2 extends theme.ColorUtils2 {

    /**
     * The colour with its alpha scaled by the given factor (0..1).
     */
    public static int applyAlpha(int color, float factor) {
        int alpha = Math.round((color >>> 24) * Math.max(0f, Math.min(1f, factor)));
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
