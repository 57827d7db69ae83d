/*
 * Binds the font_wifi_auto_download_layout, a RelativeLayout root with a close ImageView and a
 * wifi ImageView, to typed fields. Callers inflate it or pass an existing root to bind, which
 * looks up both images and then casts the root.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class FontWifiAutoDownloadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under the id font_wifi_auto_download_colse_botton, so the field name and resource id
   * differ; renaming the field leaves the lookup untouched.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView wifiIcon;

  private FontWifiAutoDownloadLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontWifiAutoDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontWifiAutoDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the caller must supply a non-null parent, since addView is
    // called on it right after.
    View root = inflater.inflate(R.layout.font_wifi_auto_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontWifiAutoDownloadLayoutBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // Example: if the close button exists but font_wifi_icon does not, id holds font_wifi_icon
    // when the block is left and the message names that resource.
    missingId: {
      id = R.id.font_wifi_auto_download_colse_botton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.font_wifi_icon;
      ImageView wifiIcon = rootView.findViewById(id);
      if (wifiIcon == null) {
        break missingId;
      }

      return new FontWifiAutoDownloadLayoutBinding((RelativeLayout) rootView, closeButton, wifiIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
