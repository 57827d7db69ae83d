/*
 * Binds the views of the fragment_splash_girl_old_layout layout to typed fields so callers reach
 * them without their own lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind searches that tree by id for the three category blocks, the skip text and the title
 * row, and wraps each category block in a SplashLayoutOldCategoryBinding. The root must be a
 * LinearLayout and is stored both as rootView and as splashLayout. A missing view stops binding
 * with a NullPointerException naming that id, so a half-filled instance is never returned.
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

public final class FragmentSplashGirlOldLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SplashLayoutOldCategoryBinding layoutCategoryBoy;

  @NonNull
  public final SplashLayoutOldCategoryBinding layoutCategoryGirl;

  @NonNull
  public final SplashLayoutOldCategoryBinding layoutCategoryPublish;

  @NonNull
  public final TextView layoutCategorySkip;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout splashLayout;

  private FragmentSplashGirlOldLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SplashLayoutOldCategoryBinding layoutCategoryBoy,
      @NonNull SplashLayoutOldCategoryBinding layoutCategoryGirl,
      @NonNull SplashLayoutOldCategoryBinding layoutCategoryPublish,
      @NonNull TextView layoutCategorySkip, @NonNull LinearLayout layoutTitle,
      @NonNull LinearLayout splashLayout) {
    this.rootView = rootView;
    this.layoutCategoryBoy = layoutCategoryBoy;
    this.layoutCategoryGirl = layoutCategoryGirl;
    this.layoutCategoryPublish = layoutCategoryPublish;
    this.layoutCategorySkip = layoutCategorySkip;
    this.layoutTitle = layoutTitle;
    this.splashLayout = splashLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashGirlOldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashGirlOldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attachment waits
    // until after inflation. With attachToRoot true, inflate would return the parent instead of
    // the layout root, and the cast in bind would fail. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_splash_girl_old_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashGirlOldLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_category_boy;
      View layoutCategoryBoy = rootView.findViewById(id);
      if (layoutCategoryBoy == null) {
        break missingId;
      }
      // The nested bind runs as soon as its block is found, before the later ids are checked.
      SplashLayoutOldCategoryBinding binding_layoutCategoryBoy = SplashLayoutOldCategoryBinding.bind(layoutCategoryBoy);

      id = R.id.layout_category_girl;
      View layoutCategoryGirl = rootView.findViewById(id);
      if (layoutCategoryGirl == null) {
        break missingId;
      }
      SplashLayoutOldCategoryBinding binding_layoutCategoryGirl = SplashLayoutOldCategoryBinding.bind(layoutCategoryGirl);

      id = R.id.layout_category_publish;
      View layoutCategoryPublish = rootView.findViewById(id);
      if (layoutCategoryPublish == null) {
        break missingId;
      }
      SplashLayoutOldCategoryBinding binding_layoutCategoryPublish = SplashLayoutOldCategoryBinding.bind(layoutCategoryPublish);

      id = R.id.layout_category_skip;
      TextView layoutCategorySkip = rootView.findViewById(id);
      if (layoutCategorySkip == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      LinearLayout splashLayout = (LinearLayout) rootView;

      return new FragmentSplashGirlOldLayoutBinding((LinearLayout) rootView, binding_layoutCategoryBoy,
          binding_layoutCategoryGirl, binding_layoutCategoryPublish, layoutCategorySkip, layoutTitle,
          splashLayout);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
