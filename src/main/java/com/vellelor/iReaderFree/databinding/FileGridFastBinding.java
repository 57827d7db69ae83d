/*
 * Binds the file_grid_fast tree: a GridView inside a LinearLayout root. inflate creates the tree
 * and passes it to bind. bind finds the grid by id and stores the root both as the root and as the
 * container.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class FileGridFastBinding implements ViewBinding {
  /**
   * getRoot returns this, and container holds the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout container;

  private FileGridFastBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileGridFastBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileGridFastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps one path into bind; addView attaches afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.file_grid_fast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileGridFastBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The grid lives under gridview_label; it is the one lookup, so any failure names this id.
      id = R.id.gridview_label;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      // Taken from the root by a cast, with no id lookup or null check.
      LinearLayout container = (LinearLayout) rootView;

      return new FileGridFastBinding((LinearLayout) rootView, gridView, container);
    }
    // getResourceName resolves the id to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
