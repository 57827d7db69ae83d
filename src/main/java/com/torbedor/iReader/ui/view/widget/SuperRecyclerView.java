package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView of the reader's lists.
 */
public class SuperRecyclerView extends RecyclerView {

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
