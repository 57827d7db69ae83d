/*
 * Binds the font_manager layout, a RelativeLayout root holding a ZYViewPager, a ViewStub, a header
 * RelativeLayout and a SlidingTabStrip. The root is exposed twice, through getRoot and through the
 * container field, both the same object. Callers inflate or bind once and then reach the children
 * through the fields; bind verifies them in declaration order and throws on the first one absent.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.widget.slidingBar.SlidingTabStrip;

public final class FontManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZYViewPager fmViewPager;

  /**
   * Holds the ViewStub object itself, not the views it later inflates; once a ViewStub is inflated
   * it leaves the hierarchy, so calling bind again on the same root would then fail on this id.
   */
  @NonNull
  public final ViewStub fontWifiAutoDownloadViewstub;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * Same object as rootView, taken by casting rather than by lookup, so it can never be reported
   * missing.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SlidingTabStrip slidingTab;

  private FontManagerBinding(@NonNull RelativeLayout rootView, @NonNull ZYViewPager fmViewPager,
      @NonNull ViewStub fontWifiAutoDownloadViewstub, @NonNull RelativeLayout rlHeader,
      @NonNull RelativeLayout container, @NonNull SlidingTabStrip slidingTab) {
    this.rootView = rootView;
    this.fmViewPager = fmViewPager;
    this.fontWifiAutoDownloadViewstub = fontWifiAutoDownloadViewstub;
    this.rlHeader = rlHeader;
    this.container = container;
    this.slidingTab = slidingTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than parent; bind casts
    // that root to RelativeLayout.
    View root = inflater.inflate(R.layout.font_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontManagerBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    missingId: {
      id = R.id.fm_view_pager;
      ZYViewPager fmViewPager = rootView.findViewById(id);
      if (fmViewPager == null) {
        break missingId;
      }

      id = R.id.font_wifi_auto_download_viewstub;
      ViewStub fontWifiAutoDownloadViewstub = rootView.findViewById(id);
      if (fontWifiAutoDownloadViewstub == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      // The root itself serves as container with no lookup; id is left unchanged here because
      // nothing in this step can fail.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.sliding_tab;
      SlidingTabStrip slidingTab = rootView.findViewById(id);
      if (slidingTab == null) {
        break missingId;
      }

      return new FontManagerBinding((RelativeLayout) rootView, fmViewPager,
          fontWifiAutoDownloadViewstub, rlHeader, container, slidingTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
