/*
 * Holds typed references to the views of R.layout.account_author. The holder is built either by
 * inflate, which inflates the layout and passes its root to bind, or by calling bind on an
 * existing tree. bind checks eight views in a fixed order and throws on the first that is missing.
 * divider is looked up without any check and may be stored as null. The root must be a
 * LinearLayout for the final cast in bind to succeed.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.uploadicon.AvatartFrameView;

public final class AccountAuthorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button authorSubmitButton;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final AvatartFrameView avatarFrame;

    @NonNull
    public final ImageView connectImage;

    /**
     * This is the one field that may be null, because bind accepts a layout without R.id.divider;
     * callers must null-check it before use.
     */
    @Nullable
    public final View divider;

    @NonNull
    public final TextView accountNick;

    @NonNull
    public final TextView authorAppName;

    @NonNull
    public final TextView authorIreader;

    @NonNull
    public final ImageView ireaderIcon;

    /**
     * Parameters follow the lookup order in bind, not the field declaration order. Three are
     * ImageView and three are TextView, so a misordered call still compiles and binds fields to
     * the wrong views.
     */
    private AccountAuthorBinding(@NonNull LinearLayout rootView, @NonNull Button authorSubmitButton,
            @NonNull ImageView connectImage, @Nullable View divider, @NonNull ImageView appIcon,
            @NonNull AvatartFrameView avatarFrame, @NonNull ImageView ireaderIcon,
            @NonNull TextView accountNick, @NonNull TextView authorAppName,
            @NonNull TextView authorIreader) {
        this.rootView = rootView;
        this.authorSubmitButton = authorSubmitButton;
        this.connectImage = connectImage;
        this.divider = divider;
        this.appIcon = appIcon;
        this.avatarFrame = avatarFrame;
        this.ireaderIcon = ireaderIcon;
        this.accountNick = accountNick;
        this.authorAppName = authorAppName;
        this.authorIreader = authorIreader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountAuthorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountAuthorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent serves only for layout params. Attaching happens separately below so that bind
        // receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.account_author, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountAuthorBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // The required views are checked in this order, and the first one that is absent is
            // the only one reported.
            id = R.id.btn_author_submit;
            Button authorSubmitButton = rootView.findViewById(id);
            if (authorSubmitButton == null) {
                break missingId;
            }

            id = R.id.connect;
            ImageView connectImage = rootView.findViewById(id);
            if (connectImage == null) {
                break missingId;
            }

            // There is no id assignment and no null check here, so a missing divider neither stops
            // binding nor ever appears in the error message.
            View divider = rootView.findViewById(R.id.divider);

            id = R.id.icon_app;
            ImageView appIcon = rootView.findViewById(id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.icon_avatar;
            AvatartFrameView avatarFrame = rootView.findViewById(id);
            if (avatarFrame == null) {
                break missingId;
            }

            id = R.id.icon_ireader;
            ImageView ireaderIcon = rootView.findViewById(id);
            if (ireaderIcon == null) {
                break missingId;
            }

            id = R.id.tex_account_nick;
            TextView accountNick = rootView.findViewById(id);
            if (accountNick == null) {
                break missingId;
            }

            id = R.id.tex_author_app_name;
            TextView authorAppName = rootView.findViewById(id);
            if (authorAppName == null) {
                break missingId;
            }

            id = R.id.tex_author_ireader;
            TextView authorIreader = rootView.findViewById(id);
            if (authorIreader == null) {
                break missingId;
            }

            // The cast of rootView can throw ClassCastException if the root is not a LinearLayout,
            // even after every lookup succeeded.
            return new AccountAuthorBinding((LinearLayout) rootView, authorSubmitButton,
                    connectImage, divider, appIcon, avatarFrame, ireaderIcon, accountNick,
                    authorAppName, authorIreader);
        }
        // For example, if icon_avatar were absent, the submit button, connect and icon_app lookups
        // succeed. The fourth required check then breaks with id holding R.id.icon_avatar, and the
        // message names that resource; divider never counts.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
