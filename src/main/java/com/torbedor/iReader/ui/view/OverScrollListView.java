package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ListView;

/**
 * A list view that can be pulled past its ends.
 */
public class OverScrollListView extends ListView {

    public OverScrollListView(Context context) {
        super(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
