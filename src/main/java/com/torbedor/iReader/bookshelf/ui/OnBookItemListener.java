package com.torbedor.iReader.bookshelf.ui;

import android.view.View;

/**
 * Told when a shelf cell is tapped: the cell view, the kind of tap and the cell's adapter position.
 */
public interface OnBookItemListener {

    void onItemAction(View v, int actionType, int position);
}
