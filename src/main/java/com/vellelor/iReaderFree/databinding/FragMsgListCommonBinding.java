/*
 * Binds the frag_msg_list_common layout, whose root is a MultiSwipeRefreshLayout, to its
 * RecyclerView, empty view, loading indicator, close-hint image and hint texts. The root appears
 * both through getRoot and as refreshLayout, the same object. inflate creates the hierarchy and
 * hands the root to bind; bind walks seven child ids in field order, fails on the first absent one
 * and otherwise builds the binding from the root and those views.
 */
package com.vellelor.iReaderFree.databinding;

import android.support.extend.swipeRefreshLayout.MultiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

public final class FragMsgListCommonBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind; a root of another type passes the first five lookups and
   * then fails at the refreshLayout cast with a ClassCastException instead of the missing-view
   * message.
   */
  @NonNull
  private final MultiSwipeRefreshLayout rootView;

  @NonNull
  public final ImageView closeHint;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout llCloseTipHint;

  @NonNull
  public final BallProgressBar loadingView;

  /**
   * Same object as rootView, not a separate child, so it is never looked up and cannot be reported
   * missing.
   */
  @NonNull
  public final MultiSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvHintContent;

  @NonNull
  public final TextView tvHintTitle;

  private FragMsgListCommonBinding(@NonNull MultiSwipeRefreshLayout rootView,
      @NonNull ImageView closeHint, @NonNull LinearLayout emptyView,
      @NonNull RecyclerView listView, @NonNull LinearLayout llCloseTipHint,
      @NonNull BallProgressBar loadingView, @NonNull MultiSwipeRefreshLayout refreshLayout,
      @NonNull TextView tvHintContent, @NonNull TextView tvHintTitle) {
    this.rootView = rootView;
    this.closeHint = closeHint;
    this.emptyView = emptyView;
    this.listView = listView;
    this.llCloseTipHint = llCloseTipHint;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.tvHintContent = tvHintContent;
    this.tvHintTitle = tvHintTitle;
  }

  @Override
  @NonNull
  public MultiSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMsgListCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMsgListCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the layout root rather than parent, which bind
    // needs for its casts; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.frag_msg_list_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMsgListCommonBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the resource id of the first missing view.
    int id;
    // Example: if list_view is present but ll_close_tip_hint is absent, id equals
    // ll_close_tip_hint at the break and the loading and hint views are never searched.
    missingId: {
      id = R.id.close_hint;
      ImageView closeHint = rootView.findViewById(id);
      if (closeHint == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_close_tip_hint;
      LinearLayout llCloseTipHint = rootView.findViewById(id);
      if (llCloseTipHint == null) {
        break missingId;
      }

      id = R.id.loading_view;
      BallProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The root itself is used as refreshLayout; id still holds loading_view here but is
      // reassigned before the next lookup that can fail, so messages stay accurate.
      MultiSwipeRefreshLayout refreshLayout = (MultiSwipeRefreshLayout) rootView;

      id = R.id.tv_hint_content;
      TextView tvHintContent = rootView.findViewById(id);
      if (tvHintContent == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = rootView.findViewById(id);
      if (tvHintTitle == null) {
        break missingId;
      }

      return new FragMsgListCommonBinding((MultiSwipeRefreshLayout) rootView, closeHint, emptyView,
          listView, llCloseTipHint, loadingView, refreshLayout, tvHintContent, tvHintTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
