/*
 * Binds the online layout: a RelativeLayout root holding two ImageViews, a NightShadowFrameLayout,
 * a NightShadowRelativeLayout and a TextView. inflate builds the tree and passes its root to bind.
 * bind resolves the five children by id in a fixed order, throws on the first missing one, and
 * otherwise returns a binding with every field set. The root is also exposed as the public
 * rootLayout, the same object getRoot returns.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;

public final class OnlineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView onlineFeeBack;

  @NonNull
  public final ImageView onlineFeeX;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final NightShadowFrameLayout onlineLayout;

  @NonNull
  public final NightShadowRelativeLayout onlineTitle;

  /**
   * Bound from R.id.tv_order_title; the field name drops the tv_ prefix, so a search for the id
   * will not find this field by name.
   */
  @NonNull
  public final TextView orderTitle;

  private OnlineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView onlineFeeBack,
      @NonNull ImageView onlineFeeX, @NonNull RelativeLayout rootLayout,
      @NonNull NightShadowFrameLayout onlineLayout,
      @NonNull NightShadowRelativeLayout onlineTitle, @NonNull TextView orderTitle) {
    this.rootView = rootView;
    this.onlineFeeBack = onlineFeeBack;
    this.onlineFeeX = onlineFeeX;
    this.rootLayout = rootLayout;
    this.onlineLayout = onlineLayout;
    this.onlineTitle = onlineTitle;
    this.orderTitle = orderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached keeps the returned View the RelativeLayout root that bind casts.
    View root = inflater.inflate(R.layout.online, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.online_fee_back;
      ImageView onlineFeeBack = rootView.findViewById(id);
      if (onlineFeeBack == null) {
        break missingId;
      }

      id = R.id.online_fee_x;
      ImageView onlineFeeX = rootView.findViewById(id);
      if (onlineFeeX == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so it has no null check. A root of another type
      // throws ClassCastException here, before online_layout and the later views are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.online_layout;
      NightShadowFrameLayout onlineLayout = rootView.findViewById(id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.online_title;
      NightShadowRelativeLayout onlineTitle = rootView.findViewById(id);
      if (onlineTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      TextView orderTitle = rootView.findViewById(id);
      if (orderTitle == null) {
        break missingId;
      }

      // rootLayout fills both root slots, so getRoot() and rootLayout are one instance.
      return new OnlineBinding(rootLayout, onlineFeeBack, onlineFeeX, rootLayout, onlineLayout,
          onlineTitle, orderTitle);
    }
    // id holds whichever of the five lookups failed first, in the order online_fee_back,
    // online_fee_x, online_layout, online_title, tv_order_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
