package com.torbedor.iReader.ui.fragment.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame a page's content view is placed in when the page is attached by hand, so the page
 * view always has its own parent inside the host container.
 */
public class FragmentViewWrapper extends FrameLayout {

    public FragmentViewWrapper(Context context) {
        super(context);
    }

    public static View wrap(View content) {
        FragmentViewWrapper wrapper = new FragmentViewWrapper(content.getContext());
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        LayoutParams lp = params instanceof MarginLayoutParams
                ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
        wrapper.addView(content, lp);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
