package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.CompoundButton;

/**
 * The app's two-state button.
 */
public class CompoundButton_EX extends CompoundButton {

    public CompoundButton_EX(Context context) {
        super(context);
    }

    public CompoundButton_EX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
