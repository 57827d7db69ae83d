/*
 * Wraps the settings layout so callers reach its FrameLayout and its included top bar as typed
 * fields. Both inflate overloads end in bind, which looks up each required child by id, throws a
 * NullPointerException naming the first one that is absent, and otherwise builds the object. The
 * top bar view is further wrapped by CommonTopbarLayoutBinding.bind.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activitySetting;

  @NonNull
  public final CommonTopbarLayoutBinding toolbarLayoutId;

  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activitySetting, @NonNull CommonTopbarLayoutBinding toolbarLayoutId) {
    this.rootView = rootView;
    this.activitySetting = activitySetting;
    this.toolbarLayoutId = toolbarLayoutId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so that the root's layout params fit the parent's type, but
    // attaching is done by hand below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.activity_setting;
      FrameLayout activitySetting = rootView.findViewById(id);
      if (activitySetting == null) {
        break missingId;
      }

      id = R.id.toolbar_layout_id;
      View toolbarLayoutId = rootView.findViewById(id);
      if (toolbarLayoutId == null) {
        break missingId;
      }
      CommonTopbarLayoutBinding binding_toolbarLayoutId = CommonTopbarLayoutBinding.bind(toolbarLayoutId);

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ActivitySettingBinding((RelativeLayout) rootView, activitySetting,
          binding_toolbarLayoutId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
