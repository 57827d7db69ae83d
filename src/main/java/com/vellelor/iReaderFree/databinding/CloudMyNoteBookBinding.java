/*
 * Binds the cloud_my_note_book layout: a RelativeLayout root holding a ListView, a LinearLayout
 * named mynoteNull and a top shadow view. bind finds those three children by ID in order and
 * reuses the root as container, building the holder only if every lookup succeeds. The inflate
 * overloads only create the root, optionally add it to a parent, and pass it to bind.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class CloudMyNoteBookBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView cloudNoteBookList;

    /**
     * Refers to the root RelativeLayout itself, not to a child found by ID.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final LinearLayout mynoteNull;

    @NonNull
    public final View topShadowView;

    private CloudMyNoteBookBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ListView cloudNoteBookList,
                                   @NonNull RelativeLayout container,
                                   @NonNull LinearLayout mynoteNull,
                                   @NonNull View topShadowView) {
        this.rootView = rootView;
        this.cloudNoteBookList = cloudNoteBookList;
        this.container = container;
        this.mynoteNull = mynoteNull;
        this.topShadowView = topShadowView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudMyNoteBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudMyNoteBookBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; a true attachToParent relies on a non-null parent for
        // the addView below.
        View root = inflater.inflate(R.layout.cloud_my_note_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudMyNoteBookBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so leaving this block early keeps id on the first
        // child not found, e.g. R.id.mynoteNull when the list exists but that layout does not.
        missingId:
        {
            id = R.id.cloudNoteBookList;
            ListView cloudNoteBookList = rootView.findViewById(id);
            if (cloudNoteBookList != null) {
                // The cast comes after the list lookup succeeds, so a root of another type throws
                // ClassCastException rather than the missing-view exception.
                RelativeLayout container = (RelativeLayout) rootView;

                id = R.id.mynoteNull;
                LinearLayout mynoteNull = rootView.findViewById(id);
                if (mynoteNull != null) {
                    id = R.id.top_shadow_view;
                    View topShadowView = rootView.findViewById(id);
                    if (topShadowView != null) {
                        return new CloudMyNoteBookBinding((RelativeLayout) rootView,
                                cloudNoteBookList,
                                container,
                                mynoteNull,
                                topShadowView);
                    }
                }
            }
        }
        // Maps the remembered ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
