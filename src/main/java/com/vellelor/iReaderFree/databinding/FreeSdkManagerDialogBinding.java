/*
 * Binds the free_sdk_manager_dialog layout, a LinearLayout root with a title and two button-like
 * text views, to typed fields. inflate builds the view tree and passes it to bind, which looks up
 * the title, left and right views by id in that order. The binding is built only when all three
 * are found; otherwise a NullPointerException names the first missing id.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class FreeSdkManagerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sdkManagerDialogTitle;

  /**
   * The left and right buttons are plain TextViews, so the layout does not need a Button type for
   * them; click handling is set on them as on any view.
   */
  @NonNull
  public final TextView sdkManagerLeftButton;

  @NonNull
  public final TextView sdkManagerRightButton;

  private FreeSdkManagerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sdkManagerDialogTitle, @NonNull TextView sdkManagerLeftButton,
      @NonNull TextView sdkManagerRightButton) {
    this.rootView = rootView;
    this.sdkManagerDialogTitle = sdkManagerDialogTitle;
    this.sdkManagerLeftButton = sdkManagerLeftButton;
    this.sdkManagerRightButton = sdkManagerRightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeSdkManagerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeSdkManagerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets the inflated root itself. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.free_sdk_manager_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeSdkManagerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.sdk_manager_dialog_title;
      TextView sdkManagerDialogTitle = rootView.findViewById(id);
      if (sdkManagerDialogTitle == null) {
        break missingId;
      }

      id = R.id.sdk_manager_left_button;
      TextView sdkManagerLeftButton = rootView.findViewById(id);
      if (sdkManagerLeftButton == null) {
        break missingId;
      }

      id = R.id.sdk_manager_right_button;
      TextView sdkManagerRightButton = rootView.findViewById(id);
      if (sdkManagerRightButton == null) {
        break missingId;
      }

      return new FreeSdkManagerDialogBinding((LinearLayout) rootView, sdkManagerDialogTitle,
          sdkManagerLeftButton, sdkManagerRightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
