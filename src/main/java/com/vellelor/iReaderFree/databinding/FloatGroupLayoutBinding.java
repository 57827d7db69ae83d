/*
 * Binds the float_group_layout, whose root is the app's FloatViewGroup, to its delete image, inner
 * LinearLayout group and picture image. inflate builds the hierarchy and hands its root to bind,
 * and bind can also be used directly on an existing view. The binding keeps only final references
 * set once in the private constructor and holds no other state.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.view.FloatViewGroup;

public final class FloatGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final FloatViewGroup rootView;

  @NonNull
  public final ImageView floatDelete;

  @NonNull
  public final LinearLayout floatGroup;

  @NonNull
  public final ImageView floatPic;

  private FloatGroupLayoutBinding(@NonNull FloatViewGroup rootView,
      @NonNull ImageView floatDelete, @NonNull LinearLayout floatGroup,
      @NonNull ImageView floatPic) {
    this.rootView = rootView;
    this.floatDelete = floatDelete;
    this.floatGroup = floatGroup;
    this.floatPic = floatPic;
  }

  @Override
  @NonNull
  public FloatViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root takes no layout params from a container and is not attached
    // anywhere; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatGroupLayoutBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // Checks run delete, group, picture; the first absent one ends the search, so only that id
    // appears in the message even if later ones are missing too.
    missingId: {
      id = R.id.float_delete;
      ImageView floatDelete = rootView.findViewById(id);
      if (floatDelete == null) {
        break missingId;
      }

      id = R.id.float_group;
      LinearLayout floatGroup = rootView.findViewById(id);
      if (floatGroup == null) {
        break missingId;
      }

      id = R.id.float_pic;
      ImageView floatPic = rootView.findViewById(id);
      if (floatPic == null) {
        break missingId;
      }

      return new FloatGroupLayoutBinding((FloatViewGroup) rootView, floatDelete, floatGroup,
          floatPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
