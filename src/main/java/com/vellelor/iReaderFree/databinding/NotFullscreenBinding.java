/*
 * Binds the not_fullscreen layout: a LinearLayout root holding a NightShadowRelativeLayout, an
 * ImageView, a TextView and a NightShadowFrameLayout, each exposed as a final field. inflate
 * builds the tree and hands it to bind, which resolves the four children by id and throws on the
 * first one that is absent. The root is exposed twice, as rootView through getRoot and as the
 * public rootLayout.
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
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;

public final class NotFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NightShadowRelativeLayout rlTitle;

  @NonNull
  public final ImageView rlTitleClose;

  @NonNull
  public final TextView rlTitleName;

  /**
   * Same object as rootView, because bind passes the one cast root into both constructor slots.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NightShadowFrameLayout viewContainer;

  private NotFullscreenBinding(@NonNull LinearLayout rootView,
      @NonNull NightShadowRelativeLayout rlTitle, @NonNull ImageView rlTitleClose,
      @NonNull TextView rlTitleName, @NonNull LinearLayout rootLayout,
      @NonNull NightShadowFrameLayout viewContainer) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.rlTitleClose = rlTitleClose;
    this.rlTitleName = rlTitleName;
    this.rootLayout = rootLayout;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the layout's own root, which bind needs to cast.
    // The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.not_fullscreen, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotFullscreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.rl_title;
      NightShadowRelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title_close;
      ImageView rlTitleClose = rootView.findViewById(id);
      if (rlTitleClose == null) {
        break missingId;
      }

      id = R.id.rl_title_name;
      TextView rlTitleName = rootView.findViewById(id);
      if (rlTitleName == null) {
        break missingId;
      }

      // The root itself fills the rootLayout role, so it is cast rather than looked up, and it
      // needs no null check. A root that is not a LinearLayout throws ClassCastException here,
      // before view_container is searched.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.view_container;
      NightShadowFrameLayout viewContainer = rootView.findViewById(id);
      if (viewContainer == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout arguments, so getRoot() and rootLayout
      // return the same instance.
      return new NotFullscreenBinding(rootLayout, rlTitle, rlTitleClose, rlTitleName,
          rootLayout, viewContainer);
    }
    // id names the last lookup tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
