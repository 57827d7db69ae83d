/*
 * Binds six views of the menu_notebook_setting layout to typed fields, in two groups of three
 * under the turn_left_right and turn_up_down id prefixes. Each group holds an image, a
 * ThemeLinearLayout and a text view. inflate builds the layout and passes its root to bind, which
 * looks up the left-right ids first and the up-down ids second. All six must be present, and the
 * root must be a LinearLayout. The first absent id ends the lookup and is reported by resource
 * name in a NullPointerException.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;

public final class MenuNotebookSettingBinding implements ViewBinding {
  /**
   * Typed as a plain LinearLayout, unlike the ThemeLinearLayout fields; getRoot returns this same
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView turnLeftRightIv;

  @NonNull
  public final ThemeLinearLayout turnLeftRightLl;

  @NonNull
  public final TextView turnLeftRightTv;

  @NonNull
  public final ImageView turnUpDownIv;

  @NonNull
  public final ThemeLinearLayout turnUpDownLl;

  @NonNull
  public final TextView turnUpDownTv;

  /**
   * Private; only bind calls it, and only after all six lookups succeed.
   */
  private MenuNotebookSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView turnLeftRightIv, @NonNull ThemeLinearLayout turnLeftRightLl,
      @NonNull TextView turnLeftRightTv, @NonNull ImageView turnUpDownIv,
      @NonNull ThemeLinearLayout turnUpDownLl, @NonNull TextView turnUpDownTv) {
    this.rootView = rootView;
    this.turnLeftRightIv = turnLeftRightIv;
    this.turnLeftRightLl = turnLeftRightLl;
    this.turnLeftRightTv = turnLeftRightTv;
    this.turnUpDownIv = turnUpDownIv;
    this.turnUpDownLl = turnUpDownLl;
    this.turnUpDownTv = turnUpDownTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNotebookSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNotebookSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. Attaching happens only through addView when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.menu_notebook_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNotebookSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.turn_left_right_iv;
      ImageView turnLeftRightIv = rootView.findViewById(id);
      if (turnLeftRightIv == null) {
        break missingId;
      }

      id = R.id.turn_left_right_ll;
      ThemeLinearLayout turnLeftRightLl = rootView.findViewById(id);
      if (turnLeftRightLl == null) {
        break missingId;
      }

      id = R.id.turn_left_right_tv;
      TextView turnLeftRightTv = rootView.findViewById(id);
      if (turnLeftRightTv == null) {
        break missingId;
      }

      // Reached only after all three turn_left_right views were found, so a failure from here on
      // names a turn_up_down id.
      id = R.id.turn_up_down_iv;
      ImageView turnUpDownIv = rootView.findViewById(id);
      if (turnUpDownIv == null) {
        break missingId;
      }

      id = R.id.turn_up_down_ll;
      ThemeLinearLayout turnUpDownLl = rootView.findViewById(id);
      if (turnUpDownLl == null) {
        break missingId;
      }

      id = R.id.turn_up_down_tv;
      TextView turnUpDownTv = rootView.findViewById(id);
      if (turnUpDownTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new MenuNotebookSettingBinding((LinearLayout) rootView, turnLeftRightIv,
          turnLeftRightLl, turnLeftRightTv, turnUpDownIv, turnUpDownLl, turnUpDownTv);
    }
    // For example, if only turn_up_down_tv is missing, the first five lookups succeed and the
    // message names turn_up_down_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
