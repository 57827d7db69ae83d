/*
 * Binds R.layout.account_changepwd_bypwd to five required views under a LinearLayout root: two
 * DeleteEditText fields, a Button and two TextViews. inflate inflates the layout and hands its
 * root to bind. bind finds each view in a fixed order and throws with the resource name of the
 * first one that is absent. The resulting object only holds references and adds no behavior to the
 * views.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.view.DeleteEditText;

public final class AccountChangepwdBypwdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountLabel;

    @NonNull
    public final DeleteEditText newPasswordInput;

    @NonNull
    public final DeleteEditText oldPasswordInput;

    @NonNull
    public final TextView passwordLabel;

    @NonNull
    public final Button submitButton;

    /**
     * bind passes the new input, the old input, the button and then the two labels. The two
     * DeleteEditText parameters, or the two TextView parameters, can be swapped without a compile
     * error, so this order must stay in step with bind.
     */
    private AccountChangepwdBypwdBinding(@NonNull LinearLayout rootView,
            @NonNull DeleteEditText newPasswordInput, @NonNull DeleteEditText oldPasswordInput,
            @NonNull Button submitButton, @NonNull TextView accountLabel,
            @NonNull TextView passwordLabel) {
        this.rootView = rootView;
        this.newPasswordInput = newPasswordInput;
        this.oldPasswordInput = oldPasswordInput;
        this.submitButton = submitButton;
        this.accountLabel = accountLabel;
        this.passwordLabel = passwordLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountChangepwdBypwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountChangepwdBypwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the manual addView below keeps the returned
        // root equal to the inflated layout root.
        View root = inflater.inflate(R.layout.account_changepwd_bypwd, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountChangepwdBypwdBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // The new-password view is checked before the old one, so a layout missing both
            // reports account_block_password_change_newpwd.
            id = R.id.account_block_password_change_newpwd;
            DeleteEditText newPasswordInput = rootView.findViewById(id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = R.id.account_block_password_change_oldpwd;
            DeleteEditText oldPasswordInput = rootView.findViewById(id);
            if (oldPasswordInput == null) {
                break missingId;
            }

            id = R.id.account_block_password_change_submit;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.tv_small_account;
            TextView accountLabel = rootView.findViewById(id);
            if (accountLabel == null) {
                break missingId;
            }

            id = R.id.tv_small_password;
            TextView passwordLabel = rootView.findViewById(id);
            if (passwordLabel == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if it is not a LinearLayout, after all
            // five lookups have already passed.
            return new AccountChangepwdBypwdBinding((LinearLayout) rootView, newPasswordInput,
                    oldPasswordInput, submitButton, accountLabel, passwordLabel);
        }
        // Resolves the failing id to its full resource name; the unchecked exception reaches the
        // caller of bind or inflate unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
