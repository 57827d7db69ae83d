package com.torbedor.iReader.local.filelocal;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ListView;

/**
 * The list of a local folder's files.
 */
public class FileLocalListView extends ListView {

    public FileLocalListView(Context context) {
        super(context);
    }

    public FileLocalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
