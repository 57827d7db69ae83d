/*
 * Wraps the book_image_pop layout, a FrameLayout whose one required child is a PinchImageView with
 * id book_image. inflate creates the tree from the layout resource and hands it to bind. bind
 * looks the image up and builds the binding, or throws a NullPointerException carrying the missing
 * id's resource name.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.ReadComponent.ReadModule.Tools.ext.PinchImageView;

public final class BookImagePopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PinchImageView bookImage;

  private BookImagePopBinding(@NonNull FrameLayout rootView, @NonNull PinchImageView bookImage) {
    this.rootView = rootView;
    this.bookImage = bookImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookImagePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookImagePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below, not by the inflater, so the view is added at
    // most once. With attachToParent true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.book_image_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookImagePopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.book_image;
      PinchImageView bookImage = rootView.findViewById(id);
      if (bookImage == null) {
        break missingId;
      }

      return new BookImagePopBinding((FrameLayout) rootView, bookImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
