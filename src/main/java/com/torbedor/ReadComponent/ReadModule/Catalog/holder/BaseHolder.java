package com.torbedor.ReadComponent.ReadModule.Catalog.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemActionListener;

/**
 * A row of the notes list: binds one item at its position; a tap goes to the item listener.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected ItemActionListener itemActionListener;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public abstract void bindData(T item, int position);
}
