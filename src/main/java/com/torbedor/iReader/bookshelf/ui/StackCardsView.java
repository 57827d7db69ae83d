package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Cards stacked on top of each other: the adapter's first card lies on top. Each card is placed
 * with the margins the adapter gives for it.
 */
public class StackCardsView extends FrameLayout {

    private CardsAdapter adapter;

    public StackCardsView(Context context) {
        super(context);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CardsAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        layoutCards();
    }

    public CardsAdapter getAdapter() {
        return adapter;
    }

    void layoutCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // added bottom card first, so the first card ends on top
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = adapter.getMarginLeft(i);
            params.topMargin = adapter.getMarginTop(i);
            params.rightMargin = adapter.getMarginRight(i);
            card.setEnabled(adapter.isEnabled(i));
            addView(card, params);
        }
    }

    /**
     * Supplies the cards; every change redraws the stack.
     */
    public abstract static class CardsAdapter {
        StackCardsView view;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public int getMarginLeft(int position) {
            return 0;
        }

        public int getMarginTop(int position) {
            return 0;
        }

        public int getMarginRight(int position) {
            return 0;
        }

        public boolean isEnabled(int position) {
            return true;
        }

        public void notifyDataSetChanged() {
            if (view != null) {
                view.layoutCards();
            }
        }

        public void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }
}
