package com.torbedor.iReader.View;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

/**
 * A text view drawn in a medium-bold face.
 */
public class MediumBoldTextView extends TextView {

    public MediumBoldTextView(Context context) {
        super(context);
        getPaint().setFakeBoldText(true);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
