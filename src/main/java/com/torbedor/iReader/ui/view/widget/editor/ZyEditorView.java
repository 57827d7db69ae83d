package com.torbedor.iReader.ui.view.widget.editor;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * The idea (note) editor panel.
 */
public class ZyEditorView extends LinearLayout {

    public ZyEditorView(Context context) {
        super(context);
    }

    public ZyEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
