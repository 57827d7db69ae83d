/*
 * Binds one row of the dialog_list_item layout. The row holds a SmoothCheckBox under sc_check, a
 * TextView under tv_content and a plain View under view_line, kept together with the
 * RelativeLayout root. inflate creates the row, and bind fills a new instance, throwing if any of
 * the three ids is missing.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.view.widget.SmoothCheckBox;

public final class DialogListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * The same object as root: bind takes it from the root view itself, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SmoothCheckBox check;

  @NonNull
  public final TextView content;

  @NonNull
  public final View line;

  private DialogListItemBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout container,
      @NonNull SmoothCheckBox check, @NonNull TextView content, @NonNull View line) {
    this.root = root;
    this.container = container;
    this.check = check;
    this.content = content;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null for a detached row, but if attachToParent is true it must be non-null.
    View root = inflater.inflate(R.layout.dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // No lookup and no null check here: the root view itself is the container, so this cast
      // succeeds only if the layout's root is a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.sc_check;
      SmoothCheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Found as a plain View, so any view type under view_line is accepted.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      return new DialogListItemBinding((RelativeLayout) rootView, container, check, content, line);
    }
    // id is one of sc_check, tv_content or view_line, since container needs no lookup and so can
    // never be the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
