/*
 * Binds the file_browser_one tree, a LinearLayout root holding a file list view and a loading
 * text. inflate creates the tree, may attach it to parent, and calls bind. bind looks up the list,
 * takes the root as the container, looks up the loading text, and returns the binding or throws
 * naming the missing id.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.local.fileindex.FileIndexListView;

public final class FileBrowserOneBinding implements ViewBinding {
  /**
   * Same object as container, since bind stores the one root view in both fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FileIndexListView fileList;

  /**
   * Holds the root cast to LinearLayout, not a child found by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView loadingText;

  private FileBrowserOneBinding(@NonNull LinearLayout rootView, @NonNull FileIndexListView fileList,
      @NonNull LinearLayout container, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.fileList = fileList;
    this.container = container;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserOneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-made layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so bind receives the root
    // view itself.
    View root = inflater.inflate(R.layout.file_browser_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserOneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The file list is checked first; if it is missing, the message names file_browser_list_id
      // whatever the state of tvLoading.
      id = R.id.file_browser_list_id;
      FileIndexListView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      // Placed between the two lookups, but it neither reads nor changes id, so which id is
      // reported does not depend on it.
      LinearLayout container = (LinearLayout) rootView;

      // Checked only after the list was found and the root cast; if tvLoading is absent, the break
      // leaves this id for the message.
      id = R.id.tvLoading;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // rootView is cast a second time here and gives the same object as container.
      return new FileBrowserOneBinding((LinearLayout) rootView, fileList, container, loadingText);
    }
    // getResourceName turns the id left by the break into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
