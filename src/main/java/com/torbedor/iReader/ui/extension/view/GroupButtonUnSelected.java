package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.extension.view.listener.CompoundChangeListener;

/**
 * A row of buttons (its child views) that act on a tap and keep no selected state. The first
 * button is the left one, the last the right one; a tap reports the button's index.
 */
public class GroupButtonUnSelected extends LinearLayout {

    private CompoundChangeListener listener;

    public GroupButtonUnSelected(Context context) {
        super(context);
    }

    public GroupButtonUnSelected(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorLeft(int color) {
        setTextColor(0, color);
    }

    public void setColorRight(int color) {
        setTextColor(getChildCount() - 1, color);
    }

    /**
     * Backgrounds of the middle buttons, the left one and the right one.
     */
    public void setBackgroundID(int middle, int left, int right) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setBackgroundResource(i == 0 ? left : i == count - 1 ? right : middle);
        }
    }

    /**
     * Shows or hides the group; the button at index takes the focus.
     */
    public void show(int index, boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible && index >= 0 && index < getChildCount()) {
            getChildAt(index).setFocusable(true);
            getChildAt(index).requestFocus();
        }
    }

    public void setCompoundChangeListener(CompoundChangeListener l) {
        listener = l;
        for (int i = 0; i < getChildCount(); i++) {
            final int sequence = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Object tag = v.getTag();
                        listener.onCompoundChange(v, tag instanceof CharSequence ? (CharSequence) tag
                                : v instanceof TextView ? ((TextView) v).getText() : null, sequence, tag);
                    }
                }
            });
        }
    }

    private void setTextColor(int index, int color) {
        View child = index >= 0 && index < getChildCount() ? getChildAt(index) : null;
        if (child instanceof TextView) {
            ((TextView) child).setTextColor(color);
        }
    }
}
