/*
 * Binds the online_error layout: a LinearLayout root holding a TextView and an ImageView, with the
 * root also exposed as rootLayout. inflate produces the root, and bind finds the two children by
 * id, throwing with the first missing id's name. Otherwise bind returns a binding whose rootView
 * and rootLayout are the same object.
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

public final class OnlineErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onlineErrorBtnRetry;

  @NonNull
  public final ImageView onlineErrorImgRetry;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private OnlineErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onlineErrorBtnRetry, @NonNull ImageView onlineErrorImgRetry,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.onlineErrorBtnRetry = onlineErrorBtnRetry;
    this.onlineErrorImgRetry = onlineErrorImgRetry;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the value passed to bind is the layout's own LinearLayout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.online_error, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.online_error_btn_retry;
      TextView onlineErrorBtnRetry = rootView.findViewById(id);
      if (onlineErrorBtnRetry == null) {
        break missingId;
      }

      id = R.id.online_error_img_retry;
      ImageView onlineErrorImgRetry = rootView.findViewById(id);
      if (onlineErrorImgRetry == null) {
        break missingId;
      }

      // The root is cast only after both children are found. If a child is missing, the
      // missing-view error is thrown even when the root type is also wrong; if both children exist
      // and the root is not a LinearLayout, this throws ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new OnlineErrorBinding(rootLayout, onlineErrorBtnRetry, onlineErrorImgRetry,
          rootLayout);
    }
    // Only online_error_btn_retry or online_error_img_retry can be named here, whichever was
    // checked first and came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
