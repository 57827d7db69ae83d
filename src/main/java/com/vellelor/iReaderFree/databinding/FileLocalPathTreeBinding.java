/*
 * Binds the file_local_path_tree tree: a list view inside a NightShadowLinearLayout root. inflate
 * creates the tree and may attach it, and bind finds the list by id. bind returns the binding with
 * the root kept under its own type, or throws a NullPointerException naming the missing id.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;

public final class FileLocalPathTreeBinding implements ViewBinding {
  /**
   * Typed as NightShadowLinearLayout, so getRoot hands callers that type directly.
   */
  @NonNull
  private final NightShadowLinearLayout rootView;

  @NonNull
  public final ListView pathList;

  private FileLocalPathTreeBinding(@NonNull NightShadowLinearLayout rootView,
      @NonNull ListView pathList) {
    this.rootView = rootView;
    this.pathList = pathList;
  }

  @Override
  @NonNull
  public NightShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileLocalPathTreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is detached and gets no parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileLocalPathTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflater's result is always the root that bind
    // expects.
    View root = inflater.inflate(R.layout.file_local_path_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileLocalPathTreeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // file_local_path_list_id is the only lookup, so it is the only id the error can name.
      id = R.id.file_local_path_list_id;
      ListView pathList = rootView.findViewById(id);
      if (pathList == null) {
        break missingId;
      }

      // The root is cast to NightShadowLinearLayout only after the list is found; another root
      // type throws ClassCastException here.
      return new FileLocalPathTreeBinding((NightShadowLinearLayout) rootView, pathList);
    }
    // getResourceName expands the id kept by the break into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
