/*
 * Wraps a download guide layout that exposes no child views, only its LinearLayout root. inflate
 * creates the root detached, adds it to the parent on request, and passes it to bind, which only
 * checks and casts it.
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

public final class CartoonMenuDownloadGuideLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CartoonMenuDownloadGuideLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonMenuDownloadGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Safe with a null parent only because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonMenuDownloadGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cartoon_menu_download_guide_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonMenuDownloadGuideLayoutBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would yield a binding
        // whose getRoot returns null. There is no lookup here to fail first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a LinearLayout.
        return new CartoonMenuDownloadGuideLayoutBinding((LinearLayout) rootView);
    }
}
