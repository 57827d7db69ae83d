package com.torbedor.ReadComponent.ReadModule.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that carries a chapter-end ad on the reading page.
 */
public class ContainerFrameLayout extends FrameLayout {

    public ContainerFrameLayout(Context context) {
        super(context);
    }
}
