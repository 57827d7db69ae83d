package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;

/**
 * Template tabs of the share card ("模版1"…); tapping one tells the listener its position.
 */
public class ShareTabView extends LinearLayout {

    private static final int TAB_COUNT = 3;

    private TabSelectListener listener;
    private int selected;

    public ShareTabView(Context context) {
        this(context, null);
    }

    public ShareTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TAB_COUNT; i++) {
            final int pos = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(context.getString(R.string.share_template, i + 1));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(pos);
                    if (listener != null) {
                        listener.onTabSelected(pos);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(0);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public void selectTab(int pos) {
        if (pos < 0 || pos >= getChildCount()) {
            return;
        }
        selected = pos;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
        }
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public interface TabSelectListener {

        void onTabSelected(int pos);
    }
}
