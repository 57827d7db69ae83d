/*
 * Binds the dialog_new_backconfirm_a layout. bind finds two images, a LinearLayout container and
 * two text views by id, and keeps them with the RoundRectViewGroup root in a new instance whose
 * root is returned from getRoot. inflate builds the tree and, on request, attaches it to parent
 * before calling bind. If any of the five ids is missing, bind throws and no instance is created.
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
import com.torbedor.iReader.widget.RoundRectViewGroup;

public final class DialogNewBackconfirmABinding implements ViewBinding {
  @NonNull
  private final RoundRectViewGroup root;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Refers to the root itself, so getRoot and this field return the same RoundRectViewGroup.
   */
  @NonNull
  public final RoundRectViewGroup roundContainer;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvPercent;

  private DialogNewBackconfirmABinding(@NonNull RoundRectViewGroup root,
      @NonNull ImageView ivCancel, @NonNull ImageView ivTop, @NonNull LinearLayout llContainer,
      @NonNull RoundRectViewGroup roundContainer, @NonNull TextView tvChange,
      @NonNull TextView tvPercent) {
    this.root = root;
    this.ivCancel = ivCancel;
    this.ivTop = ivTop;
    this.llContainer = llContainer;
    this.roundContainer = roundContainer;
    this.tvChange = tvChange;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public RoundRectViewGroup getRoot() {
    return root;
  }

  @NonNull
  public static DialogNewBackconfirmABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewBackconfirmABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the result is the layout's own root. When attachToParent is true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.dialog_new_backconfirm_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewBackconfirmABinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      // Taken by casting the root, not by lookup, so id is not updated here and no null check is
      // needed. It sits between the ll_container and tv_change lookups without changing their
      // order.
      RoundRectViewGroup roundContainer = (RoundRectViewGroup) rootView;

      id = R.id.tv_change;
      TextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      // The same cast as for roundContainer, so both fields end up holding one object.
      return new DialogNewBackconfirmABinding((RoundRectViewGroup) rootView, ivCancel, ivTop,
          llContainer, roundContainer, tvChange, tvPercent);
    }
    // If tv_change is missing, id still equals tv_change at the break, because the root cast above
    // it never changed id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
