/*
 * Binds the cartoon chapter layout: a header, a sliding tab strip and a ZYViewPager under a
 * LinearLayout root. inflate produces the detached root and attaches it only on request, then bind
 * finds the three children. bind passes the root to the constructor twice, once as rootView and
 * once as chapterLayout, so getRoot() and chapterLayout are the same object.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.widget.slidingBar.SlidingTabStrip;

public final class CartoonChapterLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final SlidingTabStrip slidingTabStrip;

    @NonNull
    public final ZYViewPager viewPager;

    // The root layout itself, exposed as a bound view.
    @NonNull
    public final LinearLayout chapterLayout;

    private CartoonChapterLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headerLayout, @NonNull SlidingTabStrip slidingTabStrip,
            @NonNull ZYViewPager viewPager, @NonNull LinearLayout chapterLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.slidingTabStrip = slidingTabStrip;
        this.viewPager = viewPager;
        this.chapterLayout = chapterLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonChapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent. The null is never dereferenced because attachToParent is
        // false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonChapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. The returned view is the layout root, which
        // bind needs to search and cast.
        View root = inflater.inflate(R.layout.cartoon_chapter_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonChapterLayoutBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // Lookup order is view pager, header, tab strip, which is not the field order. So when
        // several views are missing, cart_down_view_pager is the one reported.
        missingId: {
            id = R.id.cart_down_view_pager;
            ZYViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.ll_header;
            LinearLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.sliding_cartoon_chapter_tab;
            SlidingTabStrip slidingTabStrip = rootView.findViewById(id);
            if (slidingTabStrip == null) {
                break missingId;
            }

            // Both casts act on the same rootView. A root that is not a LinearLayout throws
            // ClassCastException here, after all three lookups pass.
            return new CartoonChapterLayoutBinding((LinearLayout) rootView, headerLayout,
                    slidingTabStrip, viewPager, (LinearLayout) rootView);
        }
        // id still holds the lookup that failed, so its resource name identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
