/*
 * Base adapter that keeps its own list of items, a layout inflater from the app context and a
 * colour for subclasses' getView to use. The count, item and id lookups all read that list, and an
 * item's position serves as its id.
 */
package com.torbedor.ReadComponent.ReadModule.Catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.torbedor.iReader.app.APP;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录 适配器基类
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected List items = new ArrayList();
    protected LayoutInflater inflater;
    protected int color;

    /**
     * The caller's list is copied into the adapter's own, so later changes to the caller's list
     * don't show here; a null argument leaves the list empty.
     */
    public BaseListAdapter(List items, int color) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.inflater = (LayoutInflater) APP.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.color = color;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public List getItems() {
        return items;
    }

    public boolean removeItem(Object item) {
        return items.remove(item);
    }

    /**
     * A null argument keeps the current items instead of clearing them.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null; otherwise get throws for a position outside the list.
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
