/*
 * Binds the fragment_user_preference_small layout, whose root is a NestedScrollView, to typed
 * fields for two guidelines, a content row and three text views. inflate builds the tree, and bind
 * searches it by id in field order. The binding is constructed only after all six views are found;
 * otherwise bind throws a NullPointerException with the resource name of the first missing id.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class FragmentUserPreferenceSmallBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Only guide_line3 and guide_line4 exist in this variant, whereas FragmentUserPreferenceBinding
   * has six. Because the ids are shared, the same R.id constant is looked up in either layout.
   */
  @NonNull
  public final Guideline guideLine3;

  @NonNull
  public final Guideline guideLine4;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvTitle;

  private FragmentUserPreferenceSmallBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline guideLine3, @NonNull Guideline guideLine4, @NonNull LinearLayout llContent,
      @NonNull TextView tvFinish, @NonNull TextView tvJump, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guideLine3 = guideLine3;
    this.guideLine4 = guideLine4;
    this.llContent = llContent;
    this.tvFinish = tvFinish;
    this.tvJump = tvJump;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPreferenceSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserPreferenceSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root for that container. addView then
    // attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_user_preference_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPreferenceSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.guide_line3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.guide_line4;
      Guideline guideLine4 = rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = rootView.findViewById(id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed. The children can sit
      // anywhere beneath it, not only as direct children, since findViewById searches the whole
      // tree.
      return new FragmentUserPreferenceSmallBinding((NestedScrollView) rootView, guideLine3,
          guideLine4, llContent, tvFinish, tvJump, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
