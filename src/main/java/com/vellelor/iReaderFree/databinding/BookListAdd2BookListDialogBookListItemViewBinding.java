/*
 * Binds one row of the add-to-book-list dialog's list, a RelativeLayout holding a title TextView,
 * an icon ImageView and a select TextView. inflate builds a row from
 * book_list__add2_book_list_dialog__book_list_item_view and passes it to bind, which resolves the
 * three children in that order and stores them for the caller. A missing child raises a
 * NullPointerException naming the first absent id, and a root of another type fails at the
 * RelativeLayout cast.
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

public final class BookListAdd2BookListDialogBookListItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView select;

  private BookListAdd2BookListDialogBookListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView title, @NonNull ImageView icon, @NonNull TextView select) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListAdd2BookListDialogBookListItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListAdd2BookListDialogBookListItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build the root's layout params
    // for that parent, while the actual add is left to the attachToParent check.
    View root = inflater.inflate(R.layout.book_list__add2_book_list_dialog__book_list_item_view,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListAdd2BookListDialogBookListItemViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.book_list__book_list_item_view__title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.book_list_item_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.book_list_item_select;
      TextView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new BookListAdd2BookListDialogBookListItemViewBinding((RelativeLayout) rootView, title,
          icon, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
