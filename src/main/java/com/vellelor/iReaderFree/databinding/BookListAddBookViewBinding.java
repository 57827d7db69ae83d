/*
 * Binds the book_list__add_book_view layout, a RelativeLayout holding a cloud LinearLayout, a
 * ListView, a TextView named empty, an input LinearLayout and a BookListSearchBookFrameLayout.
 * Either inflate overload yields a tree that bind searches for five ids sharing the
 * book_list__add_book_view__ prefix, in declaration order. The binding is built only once all five
 * are found; otherwise the first absent id is reported by resource name in a NullPointerException.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.online.ui.booklist.BookListSearchBookFrameLayout;

public final class BookListAddBookViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cloud;

  @NonNull
  public final ListView cloudBookList;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout inputView;

  @NonNull
  public final BookListSearchBookFrameLayout search;

  /**
   * Private, so instances come only from bind, which ensures each argument is non-null.
   */
  private BookListAddBookViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cloud, @NonNull ListView cloudBookList, @NonNull TextView empty,
      @NonNull LinearLayout inputView, @NonNull BookListSearchBookFrameLayout search) {
    this.rootView = rootView;
    this.cloud = cloud;
    this.cloudBookList = cloudBookList;
    this.empty = empty;
    this.inputView = inputView;
    this.search = search;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListAddBookViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListAddBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_list__add_book_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListAddBookViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // findViewById searches the root and its whole subtree, so these five views may sit at any
    // depth, and each one is searched for from the root rather than from the previous result.
    missingId: {
      id = R.id.book_list__add_book_view__cloud;
      LinearLayout cloud = rootView.findViewById(id);
      if (cloud == null) {
        break missingId;
      }

      id = R.id.book_list__add_book_view__cloud_book_list;
      ListView cloudBookList = rootView.findViewById(id);
      if (cloudBookList == null) {
        break missingId;
      }

      id = R.id.book_list__add_book_view__empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.book_list__add_book_view__input_view;
      LinearLayout inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.book_list__add_book_view__search;
      BookListSearchBookFrameLayout search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      return new BookListAddBookViewBinding((RelativeLayout) rootView, cloud, cloudBookList, empty,
          inputView, search);
    }
    // If the first three lookups succeed and input_view is absent, id holds
    // R.id.book_list__add_book_view__input_view here and the search id is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
