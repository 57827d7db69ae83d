/*
 * Binds the cloud_setting_explain_dialog layout, a LinearLayout root holding three TextViews for a
 * button, body and title, to final fields. The inflate overloads create the root and hand it to
 * bind. bind resolves the three children by ID in a fixed order and builds the holder only if all
 * are present. A missing child stops binding with an exception that names it, so a returned
 * binding never has an empty field.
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

public final class CloudSettingExplainDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView autoCloudExplainBtn;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final TextView dialogTitle;

    private CloudSettingExplainDialogBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView autoCloudExplainBtn,
                                             @NonNull TextView dialogContent,
                                             @NonNull TextView dialogTitle) {
        this.rootView = rootView;
        this.autoCloudExplainBtn = autoCloudExplainBtn;
        this.dialogContent = dialogContent;
        this.dialogTitle = dialogTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudSettingExplainDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudSettingExplainDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; when attachToParent is true the parent must be non-null
        // for the addView below.
        View root = inflater.inflate(R.layout.cloud_setting_explain_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static CloudSettingExplainDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each ID goes into id before its search, so the first null lookup decides the error; with
        // dialog_content missing, the button is found, the title is never searched, and the
        // message names dialog_content.
        missingId:
        {
            id = R.id.auto_cloud_explain_btn;
            TextView autoCloudExplainBtn = rootView.findViewById(id);
            if (autoCloudExplainBtn != null) {
                id = R.id.dialog_content;
                TextView dialogContent = rootView.findViewById(id);
                if (dialogContent != null) {
                    id = R.id.dialog_title;
                    TextView dialogTitle = rootView.findViewById(id);
                    if (dialogTitle != null) {
                        // Reached only after all three lookups succeed; a root that is not a
                        // LinearLayout throws ClassCastException here.
                        return new CloudSettingExplainDialogBinding((LinearLayout) rootView,
                                autoCloudExplainBtn,
                                dialogContent,
                                dialogTitle);
                    }
                }
            }
        }
        // Maps the ID left in id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
