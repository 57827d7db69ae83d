/*
 * Binds the book_cover_update layout to typed fields: inflate creates the view tree and attaches
 * it when asked, then bind looks up the one required grid child and wraps the root. The root is
 * exposed twice, as the private rootView behind getRoot and as the public rootContainer, and both
 * hold the same RelativeLayout instance. Callers either inflate a fresh tree or call bind on one
 * they already have, and bind throws if the skin_grid_id view cannot be found.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class BookCoverUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView gridView;

  /**
   * Same object as rootView, because bind fills it by casting the root instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private BookCoverUpdateBinding(@NonNull RelativeLayout rootView, @NonNull GridView gridView,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCoverUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCoverUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from it without
    // adding the view, so adding happens at most once, in the check below.
    View root = inflater.inflate(R.layout.book_cover_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCoverUpdateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.skin_grid_id;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new BookCoverUpdateBinding((RelativeLayout) rootView, gridView, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
