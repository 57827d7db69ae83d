package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

/**
 * The battery gauge in the comic reader's bottom bar.
 */
public class BatteryView extends View {

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
