package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import ai.SkinConfig;
import tf.ShelfEventHandler;

/**
 * The bookshelf's "+" menu. Each row carries its action code as an Integer tag, which the click
 * listener reads back. Opened from the empty shelf, the menu leaves out "找相似", which needs books.
 */
public class BookShelfMenuHelper {
    private static final int[] CODES = {9, 8, 15, 20, 10, 14, 16, 7, 13};
    private static final String[] NAMES = {"本机导入", "WLAN传输", "扫一扫", "全盘扫描", "我的书籍", "我的书单",
            "书籍同步", "书籍推荐", "找相似"};
    private static final int CODE_SIMILAR = 13;

    private final LinearLayout rootView;
    private final List<TextView> rows = new ArrayList<>();
    private ShelfEventHandler clickListener;

    public BookShelfMenuHelper(Activity activity, boolean isEmptyClicked) {
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int pad = Util.dipToPixel2(16);
        View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        for (int i = 0; i < CODES.length; i++) {
            if (isEmptyClicked && CODES[i] == CODE_SIMILAR) {
                continue;
            }
            TextView row = new TextView(activity);
            row.setText(NAMES[i]);
            row.setTag(CODES[i]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setPadding(pad, pad * 3 / 4, pad * 2, pad * 3 / 4);
            row.setOnClickListener(rowClick);
            rootView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rows.add(row);
        }
        refreshTheme();
    }

    public View getRootView() {
        return rootView;
    }

    public void setIBottomClickListener(ShelfEventHandler listener) {
        clickListener = listener;
    }

    public void refreshTheme() {
        boolean night = SkinConfig.getInstance().isNightMode();
        rootView.setBackgroundColor(night ? Color.rgb(34, 34, 34) : Color.WHITE);
        for (TextView row : rows) {
            row.setTextColor(night ? Color.LTGRAY : Color.rgb(34, 34, 34));
        }
    }

    /**
     * Reports that the menu was shown.
     */
    public void reportEvents() {
        BEvent.event("bkMenu");
    }
}
