/*
 * Callback for taps and long presses on shelf items, with the action type telling folders from
 * books.
 */
package com.torbedor.iReader.bookshelf.ui;

public interface OnItemActionListener {

    /**
     * Values for actionType.
     */
    int TYPE_FOLDER = 1;
    int TYPE_BOOK = 2;
    // action of press shelf item
    void onItemAction(int actionType, Object object);

    void onItemLongAction(int actionType, Object object);
}
