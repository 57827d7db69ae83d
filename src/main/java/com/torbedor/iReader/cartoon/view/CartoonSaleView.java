package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * The purchase panel shown over a paid comic page.
 */
public class CartoonSaleView extends FrameLayout {

    public CartoonSaleView(Context context) {
        super(context);
    }

    public CartoonSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
