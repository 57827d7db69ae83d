package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.widget.TextView;

/**
 * One row of the shelf's filter popup: the filter's name. Its tag is the filter type.
 */
public class FilterView extends TextView {

    public FilterView(Context context) {
        super(context);
        setSingleLine(true);
    }
}
