/*
 * Binds the image, point frame and text views of the menu_item_red_point layout to typed fields.
 * Either inflate overload inflates the layout and calls bind, which resolves the three ids in the
 * order image, point, text. It returns a binding only if all three are present, and the layout
 * root must be a ThemeLinearLayout. On the first missing id it throws NullPointerException with
 * that id's resource name.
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
import com.torbedor.iReader.point.UIPointFrameLayout;
import com.torbedor.iReader.ui.extension.view.ImageView_TH;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;

public final class MenuItemRedPointBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ImageView_TH menuItemImage;

  /**
   * Looked up as a UIPointFrameLayout, so a view of another class under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final UIPointFrameLayout menuItemPoint;

  @NonNull
  public final TextView menuItemText;

  private MenuItemRedPointBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ImageView_TH menuItemImage, @NonNull UIPointFrameLayout menuItemPoint,
      @NonNull TextView menuItemText) {
    this.rootView = rootView;
    this.menuItemImage = menuItemImage;
    this.menuItemPoint = menuItemPoint;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemRedPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemRedPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; if attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.menu_item_red_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemRedPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menu_item_image;
      ImageView_TH menuItemImage = rootView.findViewById(id);
      if (menuItemImage == null) {
        break missingId;
      }

      id = R.id.menu_item_point;
      UIPointFrameLayout menuItemPoint = rootView.findViewById(id);
      if (menuItemPoint == null) {
        break missingId;
      }

      // Reached only after the image and point were found, so a failure here names menu_item_text.
      id = R.id.menu_item_text;
      TextView menuItemText = rootView.findViewById(id);
      if (menuItemText == null) {
        break missingId;
      }

      return new MenuItemRedPointBinding((ThemeLinearLayout) rootView, menuItemImage,
          menuItemPoint, menuItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
