/*
 * Binds the notebook_read_menu_head layout: a NightShadowLinearLayout root with a PlayTrendsView,
 * a LinearLayout and an ImageView beneath it. The inflate overloads build that tree and call bind.
 * bind looks up the three children in order and either returns a binding holding all of them or
 * throws naming the first id it could not find.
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
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

public final class NotebookReadMenuHeadBinding implements ViewBinding {
  @NonNull
  private final NightShadowLinearLayout rootView;

  @NonNull
  public final PlayTrendsView audioPlayentryReadCartoon;

  /**
   * A LinearLayout found by id below the root, distinct from the root itself.
   */
  @NonNull
  public final LinearLayout llMenuBar;

  @NonNull
  public final ImageView readBack;

  private NotebookReadMenuHeadBinding(@NonNull NightShadowLinearLayout rootView,
      @NonNull PlayTrendsView audioPlayentryReadCartoon, @NonNull LinearLayout llMenuBar,
      @NonNull ImageView readBack) {
    this.rootView = rootView;
    this.audioPlayentryReadCartoon = audioPlayentryReadCartoon;
    this.llMenuBar = llMenuBar;
    this.readBack = readBack;
  }

  @Override
  @NonNull
  public NightShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotebookReadMenuHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotebookReadMenuHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root returned here is the one bind casts; a parent, if present,
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.notebook_read_menu_head, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotebookReadMenuHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.audio_playentry_read_cartoon;
      // findViewById searches the root and all of its descendants, so these views may sit at any
      // depth in the layout.
      PlayTrendsView audioPlayentryReadCartoon = rootView.findViewById(id);
      if (audioPlayentryReadCartoon == null) {
        break missingId;
      }

      id = R.id.ll_menu_bar;
      LinearLayout llMenuBar = rootView.findViewById(id);
      if (llMenuBar == null) {
        break missingId;
      }

      id = R.id.read_back;
      ImageView readBack = rootView.findViewById(id);
      if (readBack == null) {
        break missingId;
      }

      // The root must be a NightShadowLinearLayout, or this cast throws ClassCastException after
      // all three lookups succeed.
      return new NotebookReadMenuHeadBinding((NightShadowLinearLayout) rootView,
          audioPlayentryReadCartoon, llMenuBar, readBack);
    }
    // The message carries the resource name of the failed id rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
