/*
 * Wraps the grid_view_folder layout, whose root is itself a ViewGridFolder, in a binding with no
 * child lookups. bind only checks for null and casts, so the same view is exposed both as
 * getRoot() and as folder.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.bookshelf.ui.ViewGridFolder;

public final class GridViewFolderBinding implements ViewBinding {
  @NonNull
  private final ViewGridFolder rootView;

  @NonNull
  public final ViewGridFolder folder;

  private GridViewFolderBinding(@NonNull ViewGridFolder rootView, @NonNull ViewGridFolder folder) {
    this.rootView = rootView;
    this.folder = folder;
  }

  @Override
  @NonNull
  public ViewGridFolder getRoot() {
    return rootView;
  }

  @NonNull
  public static GridViewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridViewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate always passes false so the returned view is the ViewGridFolder itself and not the
    // parent.
    View root = inflater.inflate(R.layout.grid_view_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridViewFolderBinding bind(@NonNull View rootView) {
    // With no ids to search, this null check and the cast below are the only failure paths. A root
    // that is not a ViewGridFolder throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ViewGridFolder folder = (ViewGridFolder) rootView;

    return new GridViewFolderBinding((ViewGridFolder) rootView, folder);
  }
}
