package com.torbedor.iReader.guide;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

/**
 * A guide text whose look follows its selected state.
 */
public class TextViewSelector extends TextView {

    public TextViewSelector(Context context) {
        super(context);
    }

    public TextViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
