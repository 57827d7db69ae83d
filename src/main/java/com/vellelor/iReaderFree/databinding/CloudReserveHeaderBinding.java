/*
 * Binds the cloud_reserve_header layout, a LinearLayout root holding a close ImageView and a
 * header TextView. Both inflate overloads feed the root to bind, which finds the two children by
 * ID in order and throws naming the first one missing.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class CloudReserveHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView headerClose;

    @NonNull
    public final TextView headerText;

    private CloudReserveHeaderBinding(@NonNull LinearLayout rootView,
                                      @NonNull ImageView headerClose,
                                      @NonNull TextView headerText) {
        this.rootView = rootView;
        this.headerClose = headerClose;
        this.headerText = headerText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudReserveHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudReserveHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; a true attachToParent relies on a non-null parent.
        View root = inflater.inflate(R.layout.cloud_reserve_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudReserveHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored before its lookup, so a failure leaves id on header_close if that view
        // is missing, otherwise on header_text.
        missingId:
        {
            id = R.id.header_close;
            ImageView headerClose = rootView.findViewById(id);
            if (headerClose != null) {
                id = R.id.header_text;
                TextView headerText = rootView.findViewById(id);
                if (headerText != null) {
                    // The root cast happens only after both children are found; a root of another
                    // type throws ClassCastException.
                    return new CloudReserveHeaderBinding((LinearLayout) rootView,
                            headerClose,
                            headerText);
                }
            }
        }
        // Turns the failed ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
