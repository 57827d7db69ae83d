/*
 * Binds the file_browser_label_listview_layout tree, which has a single required text view under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind checks the one id and
 * returns a binding whose container field is the root itself.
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

public final class FileBrowserLabelListviewLayoutBinding implements ViewBinding {
  /**
   * The root as given to bind; labelContainer refers to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout labelContainer;

  private FileBrowserLabelListviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelText, @NonNull LinearLayout labelContainer) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.labelContainer = labelContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserLabelListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overload passes a null parent and false, so nothing is attached and no parent
    // layout params are built.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserLabelListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent shape the layout params; addView
    // then attaches only when asked.
    View root = inflater.inflate(R.layout.file_browser_label_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserLabelListviewLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // file_list_label_text is the only lookup, so any failure from this block names that id.
      id = R.id.file_list_label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The container is the root, cast rather than found; a root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout labelContainer = (LinearLayout) rootView;

      return new FileBrowserLabelListviewLayoutBinding((LinearLayout) rootView, labelText,
          labelContainer);
    }
    // Reached only through the break above, with id still set to the text view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
