package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbedor.iReader.bookshelf.ui.view.FilterView;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import app.main.ShelfDataManager;
import skin.SkinConfig;
import tf.FilterClickListener;

/**
 * The shelf's filter popup: one row per filter type. Each row's tag is its filter type
 * (ShelfDataManager.FILTER_*); a tap goes to the filter click listener.
 */
public class FilterPopup {

    private static final int[] TYPES = {ShelfDataManager.FILTER_ALL, ShelfDataManager.FILTER_LOCAL};
    private static final String[] NAMES = {"全部书籍", "本地书籍"};

    private final LinearLayout rootView;
    private final List<FilterView> items = new ArrayList<>();
    private FilterClickListener filterClickListener;

    public FilterPopup(Activity activity) {
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int pad = Util.dipToPixel2(16);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterClickListener != null) {
                    filterClickListener.onClick(v);
                }
            }
        };
        for (int i = 0; i < TYPES.length; i++) {
            FilterView item = new FilterView(activity);
            item.setText(NAMES[i]);
            item.setTag(TYPES[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
            item.setOnClickListener(click);
            rootView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            items.add(item);
        }
        refresh();
    }

    public void setOnFilterClickListener(FilterClickListener listener) {
        filterClickListener = listener;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Re-applies the day or night colours.
     */
    public void refresh() {
        boolean night = SkinConfig.getInstance().isNightMode();
        rootView.setBackgroundColor(night ? Color.rgb(34, 34, 34) : Color.WHITE);
        for (FilterView item : items) {
            item.setTextColor(item.isSelected() ? Color.rgb(0xE8, 0x55, 0x4D)
                    : (night ? Color.LTGRAY : Color.rgb(34, 34, 34)));
        }
    }

    /**
     * Marks the row of this filter type as the chosen one.
     */
    public void setSelectedType(int type) {
        for (FilterView item : items) {
            item.setSelected(Integer.valueOf(type).equals(item.getTag()));
        }
        refresh();
    }
}
