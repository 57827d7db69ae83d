/*
 * Binds the file_browser_two tree, which has a LinearLayout root and a file list view as its one
 * required child. inflate creates the tree and calls bind. bind finds the list, reuses the root as
 * the container, and returns the binding or throws with the missing id's name.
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
import com.torbedor.iReader.local.filelocal.FileLocalListView;

public final class FileBrowserTwoBinding implements ViewBinding {
  /**
   * Returned by getRoot; the container field holds the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FileLocalListView fileList;

  @NonNull
  public final LinearLayout container;

  private FileBrowserTwoBinding(@NonNull LinearLayout rootView,
      @NonNull FileLocalListView fileList, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.fileList = fileList;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does so when asked, after parent has supplied
    // layout params.
    View root = inflater.inflate(R.layout.file_browser_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserTwoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The view at file_browser_list_id is assigned as a FileLocalListView, so a view of another
      // type there throws ClassCastException instead of reaching the missing-id path.
      id = R.id.file_browser_list_id;
      FileLocalListView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      // The container is the root itself, so no id lookup is needed.
      LinearLayout container = (LinearLayout) rootView;

      return new FileBrowserTwoBinding((LinearLayout) rootView, fileList, container);
    }
    // Only the list lookup can break out of the block, so this message always names
    // file_browser_list_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
