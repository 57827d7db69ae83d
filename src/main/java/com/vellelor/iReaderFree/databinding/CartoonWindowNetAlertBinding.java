/*
 * Wraps the root LinearLayout of the cartoon_window_net_alert layout so callers can inflate it or
 * adopt an already inflated copy and read it back through getRoot. Both inflate overloads end in
 * bind, which only checks for null and casts, since no child views are looked up.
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

public final class CartoonWindowNetAlertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CartoonWindowNetAlertBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonWindowNetAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CartoonWindowNetAlertBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind receives the new root itself rather than the parent;
        // when attachToParent is true the parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.cartoon_window_net_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonWindowNetAlertBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout fails here with ClassCastException.
        return new CartoonWindowNetAlertBinding((LinearLayout) rootView);
    }
}
