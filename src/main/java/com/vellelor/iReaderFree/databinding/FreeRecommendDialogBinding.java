/*
 * Binds the free_recommend_dialog layout, a FrameLayout with two buttons and two images, to typed
 * fields. inflate creates the tree, and bind finds for_detail, free_close, iv_background and
 * one_bt_open in that order. The binding is built only when all four are present; otherwise bind
 * throws a NullPointerException that names the first absent id.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class FreeRecommendDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button forDetail;

  @NonNull
  public final ImageView freeClose;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final Button oneBtOpen;

  private FreeRecommendDialogBinding(@NonNull FrameLayout rootView, @NonNull Button forDetail,
      @NonNull ImageView freeClose, @NonNull ImageView ivBackground, @NonNull Button oneBtOpen) {
    this.rootView = rootView;
    this.forDetail = forDetail;
    this.freeClose = freeClose;
    this.ivBackground = ivBackground;
    this.oneBtOpen = oneBtOpen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no container layout params and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeRecommendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens through addView, and a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.free_recommend_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeRecommendDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.for_detail;
      Button forDetail = rootView.findViewById(id);
      if (forDetail == null) {
        break missingId;
      }

      id = R.id.free_close;
      ImageView freeClose = rootView.findViewById(id);
      if (freeClose == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.one_bt_open;
      Button oneBtOpen = rootView.findViewById(id);
      if (oneBtOpen == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast requires the layout root to be a
      // FrameLayout.
      return new FreeRecommendDialogBinding((FrameLayout) rootView, forDetail, freeClose,
          ivBackground, oneBtOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
