/*
 * Binds the three required child views of the menu_item_ai_empty layout to typed fields, so
 * callers can reach them without their own id lookups. Either inflate overload builds the layout
 * and hands its root to bind. bind finds each child by id in a fixed order and either returns a
 * complete binding or throws, naming the first missing id. The layout root itself must be a
 * ThemeLinearLayout.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ImageView_TH;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;

public final class MenuItemAiEmptyBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ImageView menuItemDot;

  @NonNull
  public final ImageView_TH menuItemImage;

  @NonNull
  public final TextView menuItemText;

  /**
   * Private; instances come only from bind, so every field is non-null once an object exists.
   */
  private MenuItemAiEmptyBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ImageView menuItemDot, @NonNull ImageView_TH menuItemImage,
      @NonNull TextView menuItemText) {
    this.rootView = rootView;
    this.menuItemDot = menuItemDot;
    this.menuItemImage = menuItemImage;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemAiEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemAiEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false gives the root the parent's layout params but does not attach it, so the
    // addView below is the only attach. With attachToParent true and a null parent, that addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.menu_item_ai_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemAiEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menu_item_dot;
      ImageView menuItemDot = rootView.findViewById(id);
      if (menuItemDot == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the layout root is not a ThemeLinearLayout, even
      // when all three children were found.
      return new MenuItemAiEmptyBinding((ThemeLinearLayout) rootView, menuItemDot, menuItemImage,
          menuItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
