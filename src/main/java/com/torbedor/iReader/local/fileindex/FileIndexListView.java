package com.torbedor.iReader.local.fileindex;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ListView;

/**
 * The list of files found by the local file index.
 */
public class FileIndexListView extends ListView {

    public FileIndexListView(Context context) {
        super(context);
    }

    public FileIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
