package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

/**
 * The bubble floated over the shelf that points to "find similar books"; whether it shows is
 * reported with the find-similar click.
 */
public class SimilarFloatView extends TextView {

    public SimilarFloatView(Context context) {
        super(context);
        setText("找相似");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        int pad = Util.dipToPixel2(8);
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xE8, 0x55, 0x4D));
        bg.setCornerRadius(Util.dipToPixel2(12));
        setBackground(bg);
    }
}
