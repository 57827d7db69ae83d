/*
 * Binds the image and text views of the menu_item_defaut layout to typed fields, using the same
 * two ids and field types as MenuItemBinding but a different layout resource. inflate builds the
 * layout and hands the root to bind. bind returns a binding only when both ids resolve, and
 * otherwise throws NullPointerException with the first missing id's resource name.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ImageView_TH;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;

public final class MenuItemDefautBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ImageView_TH menuItemImage;

  @NonNull
  public final TextView menuItemText;

  private MenuItemDefautBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ImageView_TH menuItemImage, @NonNull TextView menuItemText) {
    this.rootView = rootView;
    this.menuItemImage = menuItemImage;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemDefautBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemDefautBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so the view is
    // attached at most once.
    View root = inflater.inflate(R.layout.menu_item_defaut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemDefautBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menu_item_image;
      ImageView_TH menuItemImage = rootView.findViewById(id);
      if (menuItemImage == null) {
        break missingId;
      }

      id = R.id.menu_item_text;
      TextView menuItemText = rootView.findViewById(id);
      if (menuItemText == null) {
        break missingId;
      }

      // A root that is not a ThemeLinearLayout fails this cast with ClassCastException.
      return new MenuItemDefautBinding((ThemeLinearLayout) rootView, menuItemImage, menuItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
