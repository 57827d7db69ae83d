/*
 * Feeds the stacked card view from a list of BaseItemView entries. Every per-position query
 * (margins, enabled flag, card view) reads the entry at that index. The add, setItems and
 * removeItem methods change the list and then send the matching insert, full-change or removal
 * notice.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片数据适配器
 * 负责：作为 StackCardsView (堆叠卡片组件) 的数据适配器，按位置分发各卡片条目的属性与视图。
 */
public class BookCardsAdapter extends StackCardsView.CardsAdapter {

    /** 卡片条目列表 */
    private List<BaseItemView> items;

    /**
     * 卡片总数，未设置列表时为 0
     */
    @Override
    public int getCount() {
        // Items stay null until setItems receives a non-empty list or add is called. This method
        // and add check for that.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getMarginRight(int position) {
        // Like the other per-position getters, this needs a non-null list and a position from 0 to
        // getCount() - 1; before any items are set the list is null and the call throws.
        return items.get(position).marginRight;
    }

    @Override
    public int getMarginTop(int position) {
        return items.get(position).marginTop;
    }

    @Override
    public int getMarginLeft(int position) {
        return items.get(position).marginLeft;
    }

    /**
     * 根据索引获取卡片视图，由对应条目创建
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return items.get(position).createView(view, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).enabled;
    }

    /**
     * 追加一张卡片并通知插入
     */
    public void add(BaseItemView item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        // The new card is always the last slot, e.g. adding to a list of three notifies position
        // 3.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * 替换全部卡片；传入为空时不做任何处理
     */
    public void setItems(List<BaseItemView> items) {
        int size = items == null ? 0 : items.size();
        if (size == 0) return;
        // Copies the entries into a fresh list, so later changes to the caller's list do not reach
        // the adapter.
        this.items = new ArrayList<>(size);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 返回当前卡片列表
     */
    public List<BaseItemView> getItems() {
        // Returns the adapter's own list, or null before any items exist; editing it directly
        // sends no notification.
        return items;
    }

    /**
     * 移除指定位置的卡片并通知删除
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }
}
