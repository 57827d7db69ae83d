package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A labelled seek bar row of the reader menus.
 */
public class Line_SeekBar extends LinearLayout {

    public Line_SeekBar(Context context) {
        super(context);
    }

    public Line_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
