/*
 * Binds the header of the add-to-book-list dialog's list, a LinearLayout root with a tips TextView
 * and an addTag ImageView. Callers reach it through either inflate overload or through bind on an
 * existing view, and bind is the only place the private constructor runs. Lookups happen in the
 * order tips then addTag, so a layout missing both reports tv_add_book_list_tips.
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

public final class BookListAdd2BookListDialogBookListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tips;

  /**
   * bind finds the view with the tv_add_tag id and assigns it as an ImageView, so the layout must
   * give that id to an ImageView or one of its subclasses, or the assignment fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView addTag;

  private BookListAdd2BookListDialogBookListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tips, @NonNull ImageView addTag) {
    this.rootView = rootView;
    this.tips = tips;
    this.addTag = addTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListAdd2BookListDialogBookListHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root that gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListAdd2BookListDialogBookListHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.book_list__add2_book_list_dialog__book_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListAdd2BookListDialogBookListHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tv_add_book_list_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_add_tag;
      ImageView addTag = rootView.findViewById(id);
      if (addTag == null) {
        break missingId;
      }

      return new BookListAdd2BookListDialogBookListHeaderBinding((LinearLayout) rootView, tips,
          addTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
