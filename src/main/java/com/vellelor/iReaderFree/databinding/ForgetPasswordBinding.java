/*
 * Binds the forget_password layout, a RelativeLayout root holding a GridView, a LinearLayout and
 * two TextViews, so callers reach them without repeated lookups. inflate builds the hierarchy and
 * passes its root to bind, and bind can also be applied to a root inflated elsewhere. Every field
 * is final and set once in the private constructor, so a binding reflects exactly the views found
 * at bind time.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class ForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView forgetPasswordGridView;

  @NonNull
  public final LinearLayout llForgetPassword;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvForgetRemind;

  private ForgetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView forgetPasswordGridView, @NonNull LinearLayout llForgetPassword,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvForgetRemind) {
    this.rootView = rootView;
    this.forgetPasswordGridView = forgetPasswordGridView;
    this.llForgetPassword = llForgetPassword;
    this.tvForgetPassword = tvForgetPassword;
    this.tvForgetRemind = tvForgetRemind;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attachToRoot false keeps the returned
    // view as the layout root, which bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // Four lookups in the order forget_password_gridview, ll_forget_password, tv_forget_password,
    // tv_forget_remind; for example, if only the last two are missing, the message names
    // tv_forget_password.
    missingId: {
      id = R.id.forget_password_gridview;
      GridView forgetPasswordGridView = rootView.findViewById(id);
      if (forgetPasswordGridView == null) {
        break missingId;
      }

      id = R.id.ll_forget_password;
      LinearLayout llForgetPassword = rootView.findViewById(id);
      if (llForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_forget_remind;
      TextView tvForgetRemind = rootView.findViewById(id);
      if (tvForgetRemind == null) {
        break missingId;
      }

      return new ForgetPasswordBinding((RelativeLayout) rootView, forgetPasswordGridView,
          llForgetPassword, tvForgetPassword, tvForgetRemind);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
