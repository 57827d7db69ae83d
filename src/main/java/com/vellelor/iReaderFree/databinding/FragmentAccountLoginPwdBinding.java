/*
 * Binds the fragment_account_login_pwd layout, a LinearLayout root containing one
 * LoginViewPasswordSimple, and exposes that view as a field. inflate creates the hierarchy and
 * passes its root to bind, which finds the child and wraps both.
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
import com.torbedor.iReader.account.Login.ui.LoginViewPasswordSimple;

public final class FragmentAccountLoginPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the resource id lv rather than one matching the field name, so a failure message
   * names lv.
   */
  @NonNull
  public final LoginViewPasswordSimple loginPasswordView;

  private FragmentAccountLoginPwdBinding(@NonNull LinearLayout rootView,
      @NonNull LoginViewPasswordSimple loginPasswordView) {
    this.rootView = rootView;
    this.loginPasswordView = loginPasswordView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; addView below attaches it
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_login_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLoginPwdBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    missingId: {
      id = R.id.lv;
      LoginViewPasswordSimple loginPasswordView = rootView.findViewById(id);
      if (loginPasswordView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child is found, so a missing lv is
      // reported before a wrong root type could be.
      return new FragmentAccountLoginPwdBinding((LinearLayout) rootView, loginPasswordView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
