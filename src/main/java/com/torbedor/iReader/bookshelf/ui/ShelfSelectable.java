/*
 * Selection by position for shelf items: whether an item can be selected, setting and querying its
 * state, and the selected total.
 */
package com.torbedor.iReader.bookshelf.ui;

public interface ShelfSelectable {

    /**
     * 是否可以选择
     *
     * @return true可以
     */
    boolean canSelect(int position);

    /**
     * 设置当前line是否选中
     */
    void setSelected(int position, boolean isSelect);

    /**
     * 当前位置是否选中
     */
    boolean isSelected(int position);

    /**
     * @return 选中数
     */
    int getSelectedCount();
}
