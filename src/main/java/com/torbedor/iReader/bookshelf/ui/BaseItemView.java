package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One card of a StackCardsView: its margins in the stack, whether it takes taps, and the view
 * it draws.
 */
public abstract class BaseItemView {
    protected Context context;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public boolean enabled = true;

    public BaseItemView(Context context) {
        this.context = context;
    }

    public abstract View createView(View convertView, ViewGroup parent);
}
