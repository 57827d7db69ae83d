/*
 * Holds typed references to the title, the two option texts and the check box of the
 * cloud_auto_sync_dialog layout, rooted at a LinearLayout. A caller either inflates the layout
 * through an inflate overload or hands an existing view to bind. Both paths end in bind, which
 * looks up each child by ID and builds the holder only when all four are present. Every field is
 * final and set once in the private constructor, so one binding describes one view tree for its
 * whole life.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class CloudAutoSyncDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView autoSyncDialogNotOpen;

    @NonNull
    public final TextView autoSyncDialogOpen;

    @NonNull
    public final CheckBox autoSyncDialogRadio;

    @NonNull
    public final TextView dialogTitle;

    private CloudAutoSyncDialogBinding(@NonNull LinearLayout rootView,
                                       @NonNull TextView autoSyncDialogNotOpen,
                                       @NonNull TextView autoSyncDialogOpen,
                                       @NonNull CheckBox autoSyncDialogRadio, @NonNull TextView dialogTitle) {
        this.rootView = rootView;
        this.autoSyncDialogNotOpen = autoSyncDialogNotOpen;
        this.autoSyncDialogOpen = autoSyncDialogOpen;
        this.autoSyncDialogRadio = autoSyncDialogRadio;
        this.dialogTitle = dialogTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudAutoSyncDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no LayoutParams derived from a parent, and nothing is
        // attached.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudAutoSyncDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes produce matching LayoutParams;
        // attaching happens by hand below, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.cloud_auto_sync_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudAutoSyncDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a null result falls out of the nested
        // ifs with id naming the first missing view; if auto_sync_dialog_radio is absent, both
        // texts are found but id still holds R.id.auto_sync_dialog_radio.
        missingId:
        {
            id = R.id.auto_sync_dialog_not_open;
            TextView autoSyncDialogNotOpen = rootView.findViewById(id);
            if (autoSyncDialogNotOpen != null) {
                id = R.id.auto_sync_dialog_open;
                TextView autoSyncDialogOpen = rootView.findViewById(id);
                if (autoSyncDialogOpen != null) {
                    id = R.id.auto_sync_dialog_radio;
                    CheckBox autoSyncDialogRadio = rootView.findViewById(id);
                    if (autoSyncDialogRadio != null) {
                        id = R.id.dialog_title;
                        TextView dialogTitle = rootView.findViewById(id);
                        if (dialogTitle != null) {
                            // Reached only when all four lookups succeed; a root that is not a
                            // LinearLayout throws ClassCastException here instead of the
                            // missing-view error.
                            return new CloudAutoSyncDialogBinding((LinearLayout) rootView,
                                    autoSyncDialogNotOpen,
                                    autoSyncDialogOpen,
                                    autoSyncDialogRadio,
                                    dialogTitle);
                        }
                    }
                }
            }
        }
        // Converts the numeric ID into its resource name so the message names the view rather than
        // a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
