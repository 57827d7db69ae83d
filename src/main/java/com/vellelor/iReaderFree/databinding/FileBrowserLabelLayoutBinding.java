/*
 * Binds the file_browser_label_layout tree, which has a label line and a label text inside a
 * LinearLayout root. inflate builds the tree without attaching it, optionally adds it to parent,
 * and then calls bind. bind either returns the filled object or throws, naming the first id it
 * could not find.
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

public final class FileBrowserLabelLayoutBinding implements ViewBinding {
  /**
   * Same object as labelContainer, since bind casts the one root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View labelLine;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout labelContainer;

  private FileBrowserLabelLayoutBinding(@NonNull LinearLayout rootView, @NonNull View labelLine,
      @NonNull TextView labelText, @NonNull LinearLayout labelContainer) {
    this.rootView = rootView;
    this.labelLine = labelLine;
    this.labelText = labelText;
    this.labelContainer = labelContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-made layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so bind sees the same root whether or not
    // it was added to parent.
    View root = inflater.inflate(R.layout.file_browser_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserLabelLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // file_list_label_line is checked before file_list_label_text, so when both are missing the
      // message names the line.
      id = R.id.file_list_label_line;
      View labelLine = rootView.findViewById(id);
      if (labelLine == null) {
        break missingId;
      }

      id = R.id.file_list_label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // This is not a lookup: the container is the root itself, so no id is checked and id keeps
      // the last value that was looked up.
      LinearLayout labelContainer = (LinearLayout) rootView;

      return new FileBrowserLabelLayoutBinding((LinearLayout) rootView, labelLine, labelText,
          labelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
