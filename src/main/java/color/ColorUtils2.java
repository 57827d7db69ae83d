package color;

/**
 * Colour helpers; the alpha and reader-menu colours come from theme.ColorUtils2.
 */
public class ColorUtils2 extends theme.ColorUtils2 {
}
