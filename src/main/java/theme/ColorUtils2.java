package theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.extension.view.ImageStyleView;

/**
 * Colours of the reader menus for the reading theme: light text on a dark panel at night, dark
 * text on a light panel by day, the theme colour for what is chosen.
 */
public class ColorUtils2 {
    private static final int THEME_COLOR = Color.rgb(0xE8, 0x55, 0x4D);
    private static final int TEXT_DAY = Color.rgb(0x22, 0x22, 0x22);
    private static final int TEXT_NIGHT = 0xA5FCFCFC;
    private static final int PANEL_DAY = Color.WHITE;
    private static final int PANEL_NIGHT = Color.rgb(0x2B, 0x2B, 0x2B);

    private static boolean isNight() {
        return ConfigMgr.getInstance().getReadConfig().isNightMode();
    }

    /**
     * color with its alpha scaled by alpha (0..1).
     */
    public static int applyAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static int getThemeColor() {
        return THEME_COLOR;
    }

    private static int getTextColor() {
        return isNight() ? TEXT_NIGHT : TEXT_DAY;
    }

    public static int getDividerColor(float alpha) {
        return applyAlpha(getTextColor() | 0xFF000000, alpha);
    }

    public static void tintText(TextView view) {
        view.setTextColor(getTextColor());
    }

    public static void tintTextWithAlpha(TextView view, float alpha) {
        view.setTextColor(applyAlpha(getTextColor(), alpha));
    }

    public static void tintImage(ImageView view) {
        view.setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * The text colour of an unchosen menu entry.
     */
    public static void resetTextColor(TextView view) {
        view.setTextColor(getTextColor());
    }

    public static int adjustAlpha(int color, float alpha) {
        return applyAlpha(color, alpha);
    }

    /**
     * The round background of an unchosen menu icon: the text colour, faint.
     */
    public static int getDefaultColor() {
        return applyAlpha(getTextColor() | 0xFF000000, 0.06f);
    }

    public static Drawable createColorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createDefaultDrawable() {
        return createColorDrawable(getDefaultColor());
    }

    public static Drawable createDrawableWithAlpha(int color, float alpha) {
        return createColorDrawable(applyAlpha(color, alpha));
    }

    /**
     * Takes off a tint set on the view or on its drawable.
     */
    public static void clearColorFilter(ImageView view) {
        view.clearColorFilter();
        if (view.getDrawable() != null) {
            view.getDrawable().clearColorFilter();
        }
    }

    public static void tintBackground(View view) {
        view.setBackgroundColor(isNight() ? PANEL_NIGHT : PANEL_DAY);
    }

    /**
     * Dims a choice button at night.
     */
    public static void tintStyleView(ImageStyleView view, float alpha) {
        view.setAlpha(isNight() ? alpha * 0.65f : alpha);
    }

    /**
     * A round seek-bar thumb of the given size in the theme colour (hollow when not filled).
     */
    public static Drawable createThumbDrawable(Context context, boolean hollow, int size) {
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setSize(size, size);
        if (hollow) {
            thumb.setStroke(Math.max(1, size / 8), THEME_COLOR);
            thumb.setColor(isNight() ? PANEL_NIGHT : PANEL_DAY);
        } else {
            thumb.setColor(THEME_COLOR);
        }
        return thumb;
    }
}
