package com.torbedor.iReader.ui.view.newuserundertake.tagplanet.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tag's label on the tag planet; the tag's style picks its background colour.
 */
public class PlanetView extends TextView {
    private static final int[] STYLE_COLORS = {Color.parseColor("#FF5A8DEE"), Color.parseColor("#FFEE7A5A"), Color.parseColor("#FF4CAF7A")};

    public PlanetView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setStyle(int style) {
        setBackgroundColor(STYLE_COLORS[Math.abs(style) % STYLE_COLORS.length]);
    }
}
