/*
 * Binds the cloud_note_book_list_item_label layout, a LinearLayout root holding one date TextView.
 * bind reuses the root as container and looks up only cloudnoteDate, so a returned binding always
 * holds that text view; the inflate overloads create the root and pass it to bind.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class CloudNoteBookListItemLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, taken by casting the root in bind.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView cloudnoteDate;

    private CloudNoteBookListItemLabelBinding(@NonNull LinearLayout rootView,
                                              @NonNull LinearLayout container,
                                              @NonNull TextView cloudnoteDate) {
        this.rootView = rootView;
        this.container = container;
        this.cloudnoteDate = cloudnoteDate;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudNoteBookListItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudNoteBookListItemLabelBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; with attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.cloud_note_book_list_item_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudNoteBookListItemLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before cloudnoteDate is searched.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.cloudnoteDate;
            TextView cloudnoteDate = rootView.findViewById(id);
            if (cloudnoteDate != null) {
                return new CloudNoteBookListItemLabelBinding((LinearLayout) rootView,
                        container,
                        cloudnoteDate);
            }
        }
        // The date view is the only lookup, so whenever this line runs id holds
        // R.id.cloudnoteDate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
