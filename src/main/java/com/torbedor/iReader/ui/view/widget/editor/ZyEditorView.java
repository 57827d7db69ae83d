package com.torbedor.iReader.ui.view.widget.editor;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;

/**
 * The idea (note) editor panel: its send button hands what was written to the page it is on.
 */
public class ZyEditorView extends LinearLayout {

    private final TextView mSend;

    public ZyEditorView(Context context) {
        this(context, null);
    }

    public ZyEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSend = new TextView(context);
        mSend.setText(R.string.idea_send);
        addView(mSend);
    }

    /** Hears the send button. */
    public void setOnSendListener(OnClickListener listener) {
        mSend.setOnClickListener(listener);
    }
}
