/*
 * Binds the forget_password_item layout, a RelativeLayout root holding one ImageView and one
 * TextView, to typed fields. Callers either inflate it, optionally attaching it to a parent, or
 * bind an existing root; either way bind checks both children and the root type before building
 * the object.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class ForgetPasswordItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView forgetPasswordImageView;

  @NonNull
  public final TextView forgetPasswordTextView;

  /**
   * Private so instances come only from bind, which has already found every view it passes in.
   */
  private ForgetPasswordItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView forgetPasswordImageView, @NonNull TextView forgetPasswordTextView) {
    this.rootView = rootView;
    this.forgetPasswordImageView = forgetPasswordImageView;
    this.forgetPasswordTextView = forgetPasswordTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent but attachToParent false, the root gets parent-derived layout params yet stays
    // detached, leaving the caller to add it later.
    View root = inflater.inflate(R.layout.forget_password_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordItemBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // The image view is checked first, then the text; a missing image ends the search before the
    // text is looked up.
    missingId: {
      id = R.id.forget_password_imageview;
      ImageView forgetPasswordImageView = rootView.findViewById(id);
      if (forgetPasswordImageView == null) {
        break missingId;
      }

      id = R.id.forget_password_textview;
      TextView forgetPasswordTextView = rootView.findViewById(id);
      if (forgetPasswordTextView == null) {
        break missingId;
      }

      return new ForgetPasswordItemBinding((RelativeLayout) rootView, forgetPasswordImageView,
          forgetPasswordTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
