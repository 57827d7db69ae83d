/*
 * Binds the cloud_note_book_list layout, a RelativeLayout root holding a ListView and a top shadow
 * view, to final fields. Both inflate overloads end in bind, which looks up the two children by ID
 * in order and throws naming the first one missing.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class CloudNoteBookListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView cloudNoteBookList;

    @NonNull
    public final View topShadowView;

    private CloudNoteBookListBinding(@NonNull RelativeLayout rootView,
                                     @NonNull ListView cloudNoteBookList,
                                     @NonNull View topShadowView) {
        this.rootView = rootView;
        this.cloudNoteBookList = cloudNoteBookList;
        this.topShadowView = topShadowView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudNoteBookListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudNoteBookListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches here; a true attachToParent needs a non-null parent for the addView
        // below.
        View root = inflater.inflate(R.layout.cloud_note_book_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudNoteBookListBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup, so falling out of this block leaves the list's ID if
        // the list is absent, otherwise the shadow's ID.
        missingId:
        {
            id = R.id.cloudNoteBookList;
            ListView cloudNoteBookList = rootView.findViewById(id);
            if (cloudNoteBookList != null) {
                id = R.id.top_shadow_view;
                View topShadowView = rootView.findViewById(id);
                if (topShadowView != null) {
                    // A root that is not a RelativeLayout throws ClassCastException here, after
                    // both children were found.
                    return new CloudNoteBookListBinding((RelativeLayout) rootView,
                            cloudNoteBookList,
                            topShadowView);
                }
            }
        }
        // Converts the remembered ID into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
