/*
 * Binds one row of the dialog_muti_list_item layout: a CheckBox under sc_check and a TextView
 * under tv_content, kept with the RelativeLayout root. The ids match those in
 * DialogListItemBinding, but here the check view is held as a plain CheckBox and there is no
 * view_line view.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class DialogMutiListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * The same object as root, taken from the root view without any lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView content;

  private DialogMutiListItemBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout container, @NonNull CheckBox check, @NonNull TextView content) {
    this.root = root;
    this.container = container;
    this.check = check;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogMutiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMutiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_muti_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMutiListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // This cast sits outside any null check and relies on the layout's root being a
      // RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.sc_check;
      // findViewById's generic return inserts a cast to CheckBox, so a view of another type under
      // sc_check fails here with ClassCastException.
      CheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      return new DialogMutiListItemBinding((RelativeLayout) rootView, container, check, content);
    }
    // id names sc_check or tv_content, whichever lookup first came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
