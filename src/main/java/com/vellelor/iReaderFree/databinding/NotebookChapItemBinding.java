/*
 * Wraps the notebook_chap_item layout, a RelativeLayout holding one ImageView and two TextViews.
 * bind checks item_div, item_time and item_title in that order and returns a binding only if all
 * three resolve under the given root. The inflate overloads just produce that root first.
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

public final class NotebookChapItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemDiv;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTitle;

  private NotebookChapItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemDiv,
      @NonNull TextView itemTime, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemDiv = itemDiv;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotebookChapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotebookChapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached here, so the View passed to bind is always the
    // RelativeLayout from the XML, never the parent.
    View root = inflater.inflate(R.layout.notebook_chap_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotebookChapItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.item_div;
      ImageView itemDiv = rootView.findViewById(id);
      if (itemDiv == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = rootView.findViewById(id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though all
      // three children were found.
      return new NotebookChapItemBinding((RelativeLayout) rootView, itemDiv, itemTime, itemTitle);
    }
    // With two views missing, only the first in check order is reported. For example, if item_time
    // and item_title are both absent, the message names item_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
