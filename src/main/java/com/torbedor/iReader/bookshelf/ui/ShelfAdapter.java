package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;

/**
 * The adapter of the shelf's main grid: the shelf cells of ShelfDataManager, with the
 * recommendation and AI cells, as RecommendGridAdapter draws them.
 */
public class ShelfAdapter extends RecommendGridAdapter {

    public ShelfAdapter(Context context) {
        super(context);
    }
}
