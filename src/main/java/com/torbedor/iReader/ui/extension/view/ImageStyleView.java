package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

import theme.ColorUtils2;

/**
 * A choice button of the reader menus: its text, framed in its colour while it is the selected
 * choice. type is the frame style (4: rounded frame).
 */
public class ImageStyleView extends TextView {
    private static final int TYPE_ROUND = 4;

    private int type;
    private int color = Color.rgb(0xE8, 0x55, 0x4D);
    private int borderPadding;
    private boolean select;

    public ImageStyleView(Context context) {
        this(context, null);
    }

    public ImageStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setType(int type) {
        this.type = type;
        refreshStyle();
    }

    public void setColor(int color) {
        this.color = color;
        refreshStyle();
    }

    public void setBorderPadding(int padding) {
        borderPadding = padding;
        setPadding(padding, padding, padding, padding);
    }

    public void setIsSelect(boolean select) {
        this.select = select;
        setSelected(select);
        refreshStyle();
    }

    private void refreshStyle() {
        if (!select) {
            setBackground(null);
            setTextColor(ColorUtils2.applyAlpha(color, 0.6f));
            return;
        }
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Util.dipToPixel2(1), color);
        frame.setCornerRadius(type == TYPE_ROUND ? Util.dipToPixel2(16) : 0);
        setBackground(frame);
        setTextColor(color);
    }
}
