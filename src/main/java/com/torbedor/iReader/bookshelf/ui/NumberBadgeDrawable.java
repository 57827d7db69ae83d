package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;

/**
 * The count badge of the shelf (unread books of a folder, books pushed into a folder); the same
 * drawable as CountBadgeDrawable.
 */
public class NumberBadgeDrawable extends CountBadgeDrawable {

    public NumberBadgeDrawable(Context context, boolean autoSize) {
        super(context, autoSize);
    }

    public NumberBadgeDrawable(Context context, boolean autoSize, int background, int textSize) {
        super(context, autoSize, background, textSize);
    }
}
