/*
 * Binds the privacy settings layout, whose LinearLayout root holds one FrameLayout, and exposes
 * that frame as a typed field. The inflate overloads inflate the layout and pass the root to bind,
 * which throws a NullPointerException naming the id when the frame is not found.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class ActivitySettingPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityFragment;

  private ActivitySettingPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityFragment) {
    this.rootView = rootView;
    this.activityFragment = activityFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_privacy, parent, false);
    // If attachToParent is true and parent is null, this call fails, since there is nothing to add
    // the root to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPrivacyBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the throw after it can name the id that failed.
    int id;
    missingId: {
      id = R.id.activity_fragment;
      FrameLayout activityFragment = rootView.findViewById(id);
      if (activityFragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root handed to bind is not a LinearLayout.
      return new ActivitySettingPrivacyBinding((LinearLayout) rootView, activityFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
