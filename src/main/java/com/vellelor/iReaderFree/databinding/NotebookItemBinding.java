/*
 * Binds the notebook_item layout: a FrameLayout root containing a LinearLayoutGestureDetector, a
 * ZoomImageView and a MaterialProgressBar. bind looks these up by id, checks each for null and
 * throws naming the first missing one. The root is cast once and stored both as rootView for
 * getRoot and as the public rootLayout, so the two always refer to one view.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.cartoon.view.ZoomImageView;
import com.torbedor.iReader.handwrite.widget.LinearLayoutGestureDetector;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;

public final class NotebookItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutGestureDetector failLayout;

  @NonNull
  public final ZoomImageView img;

  /**
   * Alias of rootView, set from the same cast in bind.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final MaterialProgressBar progress;

  private NotebookItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutGestureDetector failLayout, @NonNull ZoomImageView img,
      @NonNull FrameLayout rootLayout, @NonNull MaterialProgressBar progress) {
    this.rootView = rootView;
    this.failLayout = failLayout;
    this.img = img;
    this.rootLayout = rootLayout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotebookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotebookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned View as the FrameLayout root that bind casts.
    // A given parent only contributes layout params.
    View root = inflater.inflate(R.layout.notebook_item, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotebookItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.fail_layout;
      LinearLayoutGestureDetector failLayout = rootView.findViewById(id);
      if (failLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ZoomImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // id still holds R.id.img at this point, but the cast cannot break out of the block. A wrong
      // root type throws ClassCastException directly, so the missing-view message never misreports
      // img.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.progress;
      MaterialProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // rootLayout is passed for both the root and the rootLayout field.
      return new NotebookItemBinding(rootLayout, failLayout, img, rootLayout, progress);
    }
    // Only the first missing id in the order fail_layout, img, progress is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
