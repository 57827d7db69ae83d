/*
 * Binds the download icon layout, whose root must be a FrameLayout holding one required
 * UIPointFrameLayout. Both inflate overloads inflate the layout without attaching it, add the root
 * to the parent only on request, and pass it to bind. bind checks the single child and casts the
 * root.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.point.UIPointFrameLayout;

public final class CartoonChapterDownloadIconBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UIPointFrameLayout downloadIconLayout;

    private CartoonChapterDownloadIconBinding(@NonNull FrameLayout rootView,
            @NonNull UIPointFrameLayout downloadIconLayout) {
        this.rootView = rootView;
        this.downloadIconLayout = downloadIconLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonChapterDownloadIconBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent is never dereferenced, because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonChapterDownloadIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. Attaching is done by hand below, so the
        // returned view is the inflated root that bind must search, not the parent.
        View root = inflater.inflate(R.layout.cartoon_chapter_download_icon, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonChapterDownloadIconBinding bind(@NonNull View rootView) {
        // The menu head binding looks up this same id, so each binding resolves it only inside its
        // own root.
        int id = R.id.point_down_num;
        UIPointFrameLayout downloadIconLayout = rootView.findViewById(id);
        if (downloadIconLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException when the root is not a FrameLayout, and only after
        // the child lookup has succeeded.
        return new CartoonChapterDownloadIconBinding((FrameLayout) rootView, downloadIconLayout);
    }
}
