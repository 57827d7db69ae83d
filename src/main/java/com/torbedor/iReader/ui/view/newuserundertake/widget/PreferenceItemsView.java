package com.torbedor.iReader.ui.view.newuserundertake.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import preferencemodel.NewUserBookItem;

/**
 * Lists the books picked for a preference tag, one name a row.
 */
public class PreferenceItemsView extends LinearLayout {
    private final List<NewUserBookItem> items = new ArrayList<>();

    public PreferenceItemsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PreferenceItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(List<NewUserBookItem> books) {
        items.clear();
        if (books != null) {
            items.addAll(books);
        }
        removeAllViews();
        int pad = Util.dipToPixel2(8);
        for (NewUserBookItem book : items) {
            TextView row = new TextView(getContext());
            row.setText(book.bookName);
            row.setTextColor(Color.WHITE);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setPadding(0, pad, 0, pad);
            addView(row);
        }
    }

    public List<NewUserBookItem> getItems() {
        return items;
    }
}
