/*
 * Wraps the book_list_add_header layout, a LinearLayout root whose one required descendant is the
 * searchGroup LinearLayout. inflate creates the tree and, when attachToParent is true, adds it to
 * the parent before bind looks up searchGroup and builds the binding. With searchGroup absent,
 * bind throws a NullPointerException naming that id, and a root that is not a LinearLayout fails
 * at the cast instead.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class BookListAddHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchGroup;

  private BookListAddHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchGroup) {
    this.rootView = rootView;
    this.searchGroup = searchGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListAddHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListAddHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added only after inflation and only when asked. With attachToParent true, the
    // view is already in parent before bind runs, so a failing bind leaves it attached.
    View root = inflater.inflate(R.layout.book_list_add_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListAddHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.searchGroup;
      LinearLayout searchGroup = rootView.findViewById(id);
      if (searchGroup == null) {
        break missingId;
      }

      return new BookListAddHeaderBinding((LinearLayout) rootView, searchGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
