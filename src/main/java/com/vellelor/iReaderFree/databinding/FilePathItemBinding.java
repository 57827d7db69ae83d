/*
 * Binds the file_path_item layout, a LinearLayout root holding an image and a text view, to typed
 * fields so callers skip repeated lookups. Both inflate overloads end in bind, and bind can also
 * take a root inflated elsewhere; it checks each required child and fails fast on the first one
 * that is absent.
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

public final class FilePathItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so a root of another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pathItemImg;

  @NonNull
  public final TextView pathItemText;

  private FilePathItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView pathItemImg,
      @NonNull TextView pathItemText) {
    this.rootView = rootView;
    this.pathItemImg = pathItemImg;
    this.pathItemText = pathItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePathItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePathItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it, while attachToRoot
    // false makes inflate return the layout's own root rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.file_path_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePathItemBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // Lookups run in field order, image before text, so if both are missing the message names
    // path_item_img.
    missingId: {
      id = R.id.path_item_img;
      ImageView pathItemImg = rootView.findViewById(id);
      if (pathItemImg == null) {
        break missingId;
      }

      id = R.id.path_item_text;
      TextView pathItemText = rootView.findViewById(id);
      if (pathItemText == null) {
        break missingId;
      }

      return new FilePathItemBinding((LinearLayout) rootView, pathItemImg, pathItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
