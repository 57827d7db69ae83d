/*
 * Binds the book_detail_view layout, a LinearLayout root holding a SelectedView cover, author,
 * file length, name and type TextViews, and a right-side ImageView. inflate produces the tree,
 * bind finds the six children one after another, and the private constructor stores them so
 * callers read them as public final fields. bind gives up at the first absent child and reports
 * its resource name in a NullPointerException.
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
import com.torbedor.iReader.ui.extension.view.SelectedView;

public final class BookDetailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectedView coverImage;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView fileLength;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView rightIcon;

  private BookDetailViewBinding(@NonNull LinearLayout rootView, @NonNull SelectedView coverImage,
      @NonNull TextView author, @NonNull TextView fileLength, @NonNull TextView name,
      @NonNull TextView type, @NonNull ImageView rightIcon) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.author = author;
    this.fileLength = fileLength;
    this.name = name;
    this.type = type;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The six lookups run in field order. With cover and author present but bookdetaild_filelength
    // absent, the third check breaks out, id still equals R.id.bookdetaild_filelength, and later
    // ids such as name and type are never searched.
    missingId: {
      id = R.id.Cover_detail_image;
      SelectedView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.bookdetaild_author;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = R.id.bookdetaild_filelength;
      TextView fileLength = rootView.findViewById(id);
      if (fileLength == null) {
        break missingId;
      }

      id = R.id.bookdetaild_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.bookdetaild_type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      return new BookDetailViewBinding((LinearLayout) rootView, coverImage, author, fileLength,
          name, type, rightIcon);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows
    // which id is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
