/*
 * Binds the book_list_add_book_item layout, a RelativeLayout row with author and name TextViews, a
 * BookCoverView cover and an ImageView selection mark. bind looks each child up by id, stopping at
 * the first one that is absent, and the constructor keeps them along with the root. The root is
 * stored twice, as rootView for getRoot and as the public container field.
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
import com.torbedor.iReader.batch.ui.view.BookCoverView;

public final class BookListAddBookItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * Holds the root itself, not a child, because bind fills it by casting rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView name;

  @NonNull
  public final BookCoverView cover;

  @NonNull
  public final ImageView select;

  private BookListAddBookItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull RelativeLayout container, @NonNull TextView name, @NonNull BookCoverView cover,
      @NonNull ImageView select) {
    this.rootView = rootView;
    this.author = author;
    this.container = container;
    this.name = name;
    this.cover = cover;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListAddBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListAddBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_list_add_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListAddBookItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.bookAuthor;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      // This cast runs after the author lookup and before the name lookup. A root that is not a
      // RelativeLayout but does contain bookAuthor fails here with ClassCastException, while a
      // missing bookAuthor is reported first as a NullPointerException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.bookName;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.bookView;
      BookCoverView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      // Last check: with bookAuthor, bookName and bookView present but ivSelect absent, id is
      // R.id.ivSelect when the block breaks, and that name goes into the message.
      id = R.id.ivSelect;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      return new BookListAddBookItemBinding((RelativeLayout) rootView, author, container, name,
          cover, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
