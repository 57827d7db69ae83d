package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

/**
 * A mark drawn over the selected item.
 */
public class SelectedView extends View {

    public SelectedView(Context context) {
        super(context);
    }

    public SelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
