package com.torbedor.iReader.ui.view.newuserundertake.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Cover of a book offered on the new-user preference screen.
 */
public class BookImageView extends ImageView {

    public BookImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
