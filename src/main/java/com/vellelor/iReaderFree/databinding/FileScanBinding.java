/*
 * Binds the file_scan layout, whose LinearLayout root must contain a ListView with id
 * file_checked_list, and exposes that list as a field. Both inflate overloads funnel into bind,
 * which is also the entry point for a view inflated elsewhere.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class FileScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView fileCheckedList;

  private FileScanBinding(@NonNull LinearLayout rootView, @NonNull ListView fileCheckedList) {
    this.rootView = rootView;
    this.fileCheckedList = fileCheckedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root and not parent; attaching, when
    // asked, is done by addView below, and with attachToParent true parent must not be null.
    View root = inflater.inflate(R.layout.file_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileScanBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // With a single required child, the throw below is reached only when file_checked_list is
    // absent, so the message always names that id.
    missingId: {
      id = R.id.file_checked_list;
      ListView fileCheckedList = rootView.findViewById(id);
      if (fileCheckedList == null) {
        break missingId;
      }

      return new FileScanBinding((LinearLayout) rootView, fileCheckedList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
