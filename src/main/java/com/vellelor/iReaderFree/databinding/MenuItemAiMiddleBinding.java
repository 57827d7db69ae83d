/*
 * Binds the text, SVGA icon and circle background views of the menu_item_ai_middle layout to typed
 * fields. The inflate overloads build the layout and pass its root to bind. bind looks up each id
 * in order and returns a full binding only when all three are found. Otherwise it throws
 * NullPointerException with the resource name of the first absent id.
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
import com.opensource.svgaplayer.SVGAImageView;
import com.torbedor.iReader.ui.extension.view.ThemeRelativeLayout;

public final class MenuItemAiMiddleBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final TextView menuItemAiText;

  @NonNull
  public final SVGAImageView sivAiIcon;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View vCircleBg;

  private MenuItemAiMiddleBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull TextView menuItemAiText, @NonNull SVGAImageView sivAiIcon,
      @NonNull View vCircleBg) {
    this.rootView = rootView;
    this.menuItemAiText = menuItemAiText;
    this.sivAiIcon = sivAiIcon;
    this.vCircleBg = vCircleBg;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemAiMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemAiMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens only through addView when attachToParent
    // is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_item_ai_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemAiMiddleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menu_item_ai_text;
      TextView menuItemAiText = rootView.findViewById(id);
      if (menuItemAiText == null) {
        break missingId;
      }

      id = R.id.siv_ai_icon;
      SVGAImageView sivAiIcon = rootView.findViewById(id);
      if (sivAiIcon == null) {
        break missingId;
      }

      id = R.id.v_circle_bg;
      View vCircleBg = rootView.findViewById(id);
      if (vCircleBg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ThemeRelativeLayout; any other root class throws
      // ClassCastException.
      return new MenuItemAiMiddleBinding((ThemeRelativeLayout) rootView, menuItemAiText, sivAiIcon,
          vCircleBg);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    // For example, a failed text lookup yields a name ending in menu_item_ai_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
