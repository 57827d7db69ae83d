package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.CheckBox;

/**
 * The round check mark of list dialogs.
 */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
