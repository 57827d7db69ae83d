/*
 * Binds R.layout.account_login_pcode to nine required views under a LinearLayout root: a
 * DeleteEditText, a Button, a ZyCheckBox, two LinearLayouts and four TextViews. inflate inflates
 * the layout and forwards its root to bind. bind looks up each view in a fixed order and throws,
 * naming the first absent id, so every field of a returned binding is non-null. Field declaration
 * order differs from constructor parameter order and lookup order; only the last two must agree.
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
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.ui.view.DeleteEditText;

public final class AccountLoginPcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountLabel;

    @NonNull
    public final ZyCheckBox agreeCheckBox;

    @NonNull
    public final TextView changeToPwdText;

    @NonNull
    public final DeleteEditText phoneNumInput;

    @NonNull
    public final TextView privacyPolicyText;

    @NonNull
    public final LinearLayout privacyPolicyContent;

    @NonNull
    public final LinearLayout getCodeLayout;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextView useAgreementText;

    /**
     * The parameters include four TextViews and two LinearLayouts. A swap within either group
     * still compiles, so the call in bind must list them in exactly this order.
     */
    private AccountLoginPcodeBinding(@NonNull LinearLayout rootView,
            @NonNull DeleteEditText phoneNumInput, @NonNull Button submitButton,
            @NonNull ZyCheckBox agreeCheckBox, @NonNull TextView changeToPwdText,
            @NonNull LinearLayout getCodeLayout, @NonNull TextView privacyPolicyText,
            @NonNull LinearLayout privacyPolicyContent, @NonNull TextView accountLabel,
            @NonNull TextView useAgreementText) {
        // The assignments follow field order rather than parameter order; each one matches by
        // name, so the differing order has no effect.
        this.rootView = rootView;
        this.accountLabel = accountLabel;
        this.agreeCheckBox = agreeCheckBox;
        this.changeToPwdText = changeToPwdText;
        this.phoneNumInput = phoneNumInput;
        this.privacyPolicyText = privacyPolicyText;
        this.privacyPolicyContent = privacyPolicyContent;
        this.getCodeLayout = getCodeLayout;
        this.submitButton = submitButton;
        this.useAgreementText = useAgreementText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountLoginPcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountLoginPcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only for layout params, so that bind receives the inflated root rather
        // than the parent.
        View root = inflater.inflate(R.layout.account_login_pcode, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountLoginPcodeBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Lookups stop at the first failure. A layout missing both ll_get_code and
            // useAgreement reports only ll_get_code, because it is checked fifth and useAgreement
            // ninth.
            id = R.id.account_block_phonenum_login_name;
            DeleteEditText phoneNumInput = rootView.findViewById(id);
            if (phoneNumInput == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_submit;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.agreeToPrivacyAgreement;
            ZyCheckBox agreeCheckBox = rootView.findViewById(id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.change_to_pwd;
            TextView changeToPwdText = rootView.findViewById(id);
            if (changeToPwdText == null) {
                break missingId;
            }

            id = R.id.ll_get_code;
            LinearLayout getCodeLayout = rootView.findViewById(id);
            if (getCodeLayout == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            TextView privacyPolicyText = rootView.findViewById(id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            id = R.id.privacy_policy_content;
            LinearLayout privacyPolicyContent = rootView.findViewById(id);
            if (privacyPolicyContent == null) {
                break missingId;
            }

            // R.id.tv_small_account is also bound in AccountChangepwdBypwdBinding. Each lookup
            // searches only this root's tree, so sharing the id across the two layouts causes no
            // clash.
            id = R.id.tv_small_account;
            TextView accountLabel = rootView.findViewById(id);
            if (accountLabel == null) {
                break missingId;
            }

            id = R.id.useAgreement;
            TextView useAgreementText = rootView.findViewById(id);
            if (useAgreementText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException for a non-LinearLayout root, even when all
            // nine views were found.
            return new AccountLoginPcodeBinding((LinearLayout) rootView, phoneNumInput,
                    submitButton, agreeCheckBox, changeToPwdText, getCodeLayout,
                    privacyPolicyText, privacyPolicyContent, accountLabel, useAgreementText);
        }
        // Builds the message from the full resource name of the id held at the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
