package com.torbedor.iReader.message.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with footer views after the rows of the adapter it wraps. Positions below the
 * wrapped adapter's count are its rows.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER_BASE = 100000;

    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int rows = inner.getItemCount();
        return position < rows ? inner.getItemViewType(position) : TYPE_FOOTER_BASE + position - rows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER_BASE) {
            return new RecyclerView.ViewHolder(footers.get(viewType - TYPE_FOOTER_BASE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
