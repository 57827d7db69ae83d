package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator shown in the shelf header while the second-floor picture loads.
 */
public class TwoLevelLoading extends FrameLayout {

    public TwoLevelLoading(Context context) {
        this(context, null);
    }

    public TwoLevelLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(progress, params);
    }
}
