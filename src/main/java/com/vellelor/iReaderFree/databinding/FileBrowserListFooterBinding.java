/*
 * Binds the file_browser_list_footer tree, whose root is a LinearLayout holding one text view
 * stored as searchNumText. inflate creates the tree and may attach it, and bind finds the text
 * view. bind then returns the binding, or throws a NullPointerException if the id is absent.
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

public final class FileBrowserListFooterBinding implements ViewBinding {
  /**
   * Kept for getRoot; bind casts the given view to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchNumText;

  private FileBrowserListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchNumText) {
    this.rootView = rootView;
    this.searchNumText = searchNumText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root keeps no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is separate so bind runs on the root view in both cases.
    View root = inflater.inflate(R.layout.file_browser_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserListFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The footer's text view is stored under the id wifi_client_search_num; if a tree lacks it,
      // the exception names that id.
      id = R.id.wifi_client_search_num;
      TextView searchNumText = rootView.findViewById(id);
      if (searchNumText == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a missing child is reported before a
      // wrong root type.
      return new FileBrowserListFooterBinding((LinearLayout) rootView, searchNumText);
    }
    // getResourceName gives the full resource name of the id left in place by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
