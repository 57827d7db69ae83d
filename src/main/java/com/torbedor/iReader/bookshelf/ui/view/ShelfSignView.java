package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.vellelor.xingmei.R;

import readtime.ReadTimeDisplay;
import tf.ShelfTimeStore;

/**
 * The shelf's tool bar under the head: this week's read time (R.id.tv_read_time_by_week), the AI
 * entry with its tip dot (hidden until the shelf has the AI feature), the filter
 * (R.id.tv_bookshelf_filter, showing the chosen filter's name) and edit (R.id.tv_bookshelf_edit).
 * The click listener set on the bar goes to the read-time, filter and edit items, which the
 * listener tells apart by id.
 */
public class ShelfSignView extends LinearLayout implements ShelfTimeStore {

    private static final String FILTER_TEXT = "筛选";

    private final TextView readTimeView;
    private final FrameLayout aiEntry;
    private final TextView aiText;
    private final View tipDot;
    private final TextView filterView;
    private final TextView editView;
    private boolean dayStyle = true;
    /** The title bar's read-time banner, which shows the same week's times. */
    private ReadTimeDisplay readTimeDisplay;

    public ShelfSignView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.dipToPixel2(10);

        readTimeView = newItem(context, R.id.tv_read_time_by_week);
        addView(readTimeView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        aiEntry = new FrameLayout(context);
        aiText = newItem(context, View.NO_ID);
        aiText.setText("AI找书");
        aiEntry.addView(aiText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tipDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(0xE8, 0x55, 0x4D));
        tipDot.setBackground(dot);
        int dotSize = Util.dipToPixel2(6);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = pad / 2;
        tipDot.setVisibility(GONE);
        aiEntry.addView(tipDot, dotParams);
        aiEntry.setVisibility(GONE);
        addView(aiEntry, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        filterView = newItem(context, R.id.tv_bookshelf_filter);
        filterView.setText(FILTER_TEXT);
        filterView.setPadding(pad, 0, pad, 0);
        addView(filterView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        editView = newItem(context, R.id.tv_bookshelf_edit);
        editView.setText("编辑");
        editView.setPadding(pad, 0, 0, 0);
        addView(editView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        clearShelfTimes();
        applyStyle();
    }

    private static TextView newItem(Context context, int id) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setSingleLine(true);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return item;
    }

    /**
     * The listener hears the read-time, filter and edit items, not the bar itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        readTimeView.setOnClickListener(listener);
        filterView.setOnClickListener(listener);
        editView.setOnClickListener(listener);
    }

    /**
     * @param readTime   minutes read this week
     * @param listenTime minutes listened this week
     */
    @Override
    public void setShelfTimes(int readTime, int listenTime) {
        String text = "本周阅读" + Math.max(0, readTime) + "分钟";
        if (listenTime > 0) {
            text += " · 听书" + listenTime + "分钟";
        }
        readTimeView.setText(text);
        if (readTimeDisplay != null) {
            readTimeDisplay.setReadTimes(readTime, listenTime);
        }
    }

    public void setReadTimeDisplay(ReadTimeDisplay display) {
        readTimeDisplay = display;
    }

    @Override
    public void clearShelfTimes() {
        setShelfTimes(0, 0);
    }

    /**
     * Shows the chosen filter's name in place of "筛选".
     */
    public void setFilterText(String text) {
        filterView.setText(TextUtils.isEmpty(text) ? FILTER_TEXT : text);
        filterView.setSelected(!TextUtils.isEmpty(text));
        applyStyle();
    }

    public void clearFilterText() {
        setFilterText(null);
    }

    /**
     * The dot on the AI entry.
     */
    public void setTipVisible(boolean visible) {
        tipDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The AI entry itself.
     */
    public void setEntryVisible(boolean visible) {
        aiEntry.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Back to the unfiltered bar without the AI tip.
     */
    public void reset() {
        clearFilterText();
        setTipVisible(false);
    }

    /**
     * true: dark text for the default day background; false: light text for the night or a skin's
     * background.
     */
    public void setDayStyle(boolean day) {
        dayStyle = day;
        applyStyle();
    }

    private void applyStyle() {
        int normal = dayStyle ? Color.rgb(0x55, 0x55, 0x55) : Color.rgb(0xCC, 0xCC, 0xCC);
        int accent = Color.rgb(0xE8, 0x55, 0x4D);
        readTimeView.setTextColor(normal);
        aiText.setTextColor(normal);
        editView.setTextColor(normal);
        filterView.setTextColor(filterView.isSelected() ? accent : normal);
    }
}
