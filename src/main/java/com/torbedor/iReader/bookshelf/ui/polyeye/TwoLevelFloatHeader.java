package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Strip at the bottom of the second floor inviting the user back to the shelf.
 */
public class TwoLevelFloatHeader extends FrameLayout {

    public TwoLevelFloatHeader(Context context) {
        this(context, null);
    }

    public TwoLevelFloatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView hint = new TextView(context);
        hint.setText("上滑回到书架");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(12);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);
        addView(hint, params);
    }
}
