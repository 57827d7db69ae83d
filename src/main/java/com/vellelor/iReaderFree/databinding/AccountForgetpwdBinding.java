/*
 * Binds R.layout.account_forgetpwd to a View, a LoginViewPcode and a TextView beneath a
 * RelativeLayout root. inflate inflates the layout and passes its root to bind, which checks the
 * three views in turn and throws on the first one that is absent. Unlike in AccountAuthorBinding,
 * divider is required here.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.account.Login.ui.LoginViewPcode;

public final class AccountForgetpwdBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * bind throws if R.id.divider is absent, so this field is never null.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LoginViewPcode loginView;

    @NonNull
    public final TextView titleText;

    private AccountForgetpwdBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
            @NonNull LoginViewPcode loginView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.divider = divider;
        this.loginView = loginView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountForgetpwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountForgetpwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; the root is attached below so that bind works on
        // the root itself.
        View root = inflater.inflate(R.layout.account_forgetpwd, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountForgetpwdBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // divider is checked first, so a layout missing all three views reports divider.
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.login_view;
            LoginViewPcode loginView = rootView.findViewById(id);
            if (loginView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when the root is not a RelativeLayout.
            return new AccountForgetpwdBinding((RelativeLayout) rootView, divider, loginView,
                    titleText);
        }
        // The message carries the full resource name of the first id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
