package com.torbedor.iReader.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

/**
 * The title bar of the main pages. Custom views (tabs, the playing indicator) are added with
 * their own Toolbar layout params.
 */
public class ZYToolbar extends TitleBar {

    public ZYToolbar(Context context) {
        super(context);
    }

    public ZYToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCustomView(View view, LayoutParams params) {
        if (view.getParent() == this) {
            removeView(view);
        }
        addView(view, params);
    }
}
