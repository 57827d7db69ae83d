/*
 * Holds typed references to the ZYViewPager and PagerTextView found under the
 * book_detail_gallary_view layout root, which is a LinearLayout. The one-argument inflate
 * delegates with no parent, the three-argument inflate builds the tree and may attach it, and bind
 * resolves both children in order, stopping at the first one that is absent. A root that is not a
 * LinearLayout fails on the cast with ClassCastException rather than with the missing-view
 * exception.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.bookshelf.ui.bookDetail.PagerTextView;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;

public final class BookDetailGallaryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ZYViewPager viewPager;

  @NonNull
  public final PagerTextView pagerTextView;

  private BookDetailGallaryViewBinding(@NonNull LinearLayout rootView,
      @NonNull ZYViewPager viewPager, @NonNull PagerTextView pagerTextView) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.pagerTextView = pagerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailGallaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailGallaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_detail_gallary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailGallaryViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, so the
    // message after it names the first missing child. For example, if the pager is found but
    // pagerTextView is not, id equals R.id.pagerTextView when the block exits.
    missingId: {
      id = R.id.book_detail_view_pager;
      ZYViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pagerTextView;
      PagerTextView pagerTextView = rootView.findViewById(id);
      if (pagerTextView == null) {
        break missingId;
      }

      return new BookDetailGallaryViewBinding((LinearLayout) rootView, viewPager, pagerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
