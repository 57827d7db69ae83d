/*
 * Wraps the views of the file_browser_item_image layout so callers reach them through typed fields
 * instead of repeated lookups. Each inflate overload builds the view tree and hands it to bind.
 * bind looks up the four required children by id, casts the root to LinearLayout and builds the
 * object through the private constructor. bind can also be called directly on a tree inflated
 * elsewhere. Every field is assigned once, so one instance stays tied to one view tree.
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
import com.torbedor.iReader.local.ui.LocalIconImageView;
import com.torbedor.iReader.ui.extension.view.CompoundButton_EX;

public final class FileBrowserItemImageBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to LinearLayout; getRoot returns it, so the binding holds
   * the whole tree through this one reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompoundButton_EX defaultCompoundButton;

  @NonNull
  public final TextView imageNameText;

  @NonNull
  public final TextView imageTypeText;

  @NonNull
  public final LocalIconImageView localIcon;

  private FileBrowserItemImageBinding(@NonNull LinearLayout rootView,
      @NonNull CompoundButton_EX defaultCompoundButton, @NonNull TextView imageNameText,
      @NonNull TextView imageTypeText, @NonNull LocalIconImageView localIcon) {
    this.rootView = rootView;
    this.defaultCompoundButton = defaultCompoundButton;
    this.imageNameText = imageNameText;
    this.imageTypeText = imageTypeText;
    this.localIcon = localIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent view, so its
    // layout_ attributes from the XML are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind always receives the root itself; when attachToParent
    // is true the root is added afterwards, already carrying layout params made from parent.
    View root = inflater.inflate(R.layout.file_browser_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserItemImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first view that is missing. For example, if
      // defualt_compoundButton is found but image_name_t is not, id still holds R.id.image_name_t
      // at the break, and the error names that view.
      id = R.id.defualt_compoundButton;
      CompoundButton_EX defaultCompoundButton = rootView.findViewById(id);
      if (defaultCompoundButton == null) {
        break missingId;
      }

      id = R.id.image_name_t;
      TextView imageNameText = rootView.findViewById(id);
      if (imageNameText == null) {
        break missingId;
      }

      id = R.id.image_type;
      TextView imageTypeText = rootView.findViewById(id);
      if (imageTypeText == null) {
        break missingId;
      }

      id = R.id.local_icon;
      LocalIconImageView localIcon = rootView.findViewById(id);
      if (localIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout; that check
      // comes only after all four children were found.
      return new FileBrowserItemImageBinding((LinearLayout) rootView, defaultCompoundButton,
          imageNameText, imageTypeText, localIcon);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
