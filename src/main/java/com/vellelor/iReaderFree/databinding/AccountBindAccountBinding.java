/*
 * Binds R.layout.account_bind_account, whose root is a FrameLayout, to three required child views:
 * a FrameLayout and two TextViews. inflate creates the tree and forwards its root to bind. bind
 * finds the views in order and throws on the first that is absent, so every field of a returned
 * binding is non-null.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class AccountBindAccountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView noText;

    @NonNull
    public final TextView yesText;

    /**
     * noText and yesText share a type, so swapping them in the call from bind still compiles but
     * wires each field to the other view.
     */
    private AccountBindAccountBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull TextView noText, @NonNull TextView yesText) {
        this.rootView = rootView;
        this.container = container;
        this.noText = noText;
        this.yesText = yesText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBindAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; attaching is done below so that bind gets the
        // inflated root itself.
        View root = inflater.inflate(R.layout.account_bind_account, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountBindAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Checking stops at the first failure, so a layout missing both tv_no and tv_yes
            // reports only tv_no.
            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.tv_no;
            TextView noText = rootView.findViewById(id);
            if (noText == null) {
                break missingId;
            }

            id = R.id.tv_yes;
            TextView yesText = rootView.findViewById(id);
            if (yesText == null) {
                break missingId;
            }

            return new AccountBindAccountBinding((FrameLayout) rootView, container, noText,
                    yesText);
        }
        // Turns the numeric id into its full resource name for the message. NullPointerException
        // is unchecked, so it passes straight to the caller of bind or inflate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
