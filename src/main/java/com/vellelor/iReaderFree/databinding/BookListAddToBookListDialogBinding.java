/*
 * Binds the book_list__add_to_book_list_dialog layout, a LinearLayout root whose only required
 * child is a ListView. inflate either leaves the result detached or adds it to the given parent.
 * bind then finds the list by its id and returns the binding, or throws a NullPointerException
 * carrying the id's resource name when the list is missing.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class BookListAddToBookListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind finds this with findViewById, so it may sit anywhere below the root, not only as a direct
   * child.
   */
  @NonNull
  public final ListView list;

  private BookListAddToBookListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListAddToBookListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListAddToBookListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_list__add_to_book_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListAddToBookListDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.book_list__add_to_book_list_dialog__list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      return new BookListAddToBookListDialogBinding((LinearLayout) rootView, list);
    }
    // Reached only when the list lookup returned null, so id is always
    // R.id.book_list__add_to_book_list_dialog__list here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
