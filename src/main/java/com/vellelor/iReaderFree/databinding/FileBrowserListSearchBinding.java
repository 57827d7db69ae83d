/*
 * Binds the file_browser_list_search screen: a RelativeLayout root whose children include an
 * empty-state text, a bottom layout, a list, a toolbar, a view pager and a group of wifi-sending
 * views. bind looks up thirteen ids in a fixed order and stops at the first one missing. The view
 * under R.id.title is not stored as a view but passed to CommonTopbarEditLayoutBinding.bind, so
 * titleBinding gives typed access to that included part. Callers use the inflate overloads or call
 * bind on an existing tree, and then read the public fields.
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
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.OverScrollListView;
import com.torbedor.iReader.widget.BottomNavigationLayout;

public final class FileBrowserListSearchBinding implements ViewBinding {
  /**
   * Unlike most bindings nearby, the root is a RelativeLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final BottomNavigationLayout bottomLayout;

  @NonNull
  public final OverScrollListView searchBooksList;

  /**
   * A nested binding object rather than a view; its own fields reach the views of the included
   * title layout.
   */
  @NonNull
  public final CommonTopbarEditLayoutBinding titleBinding;

  @NonNull
  public final View titleShader;

  @NonNull
  public final ZYToolbar titleBar;

  @NonNull
  public final ZYViewPager viewPager;

  @NonNull
  public final RelativeLayout wifiSending;

  @NonNull
  public final ImageView wifiSendingArrow;

  @NonNull
  public final ImageView wifiSendingIcon;

  @NonNull
  public final RelativeLayout wifiSendingContainer;

  @NonNull
  public final TextView wifiSendingResult;

  @NonNull
  public final TextView wifiSendingText;

  private FileBrowserListSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyText, @NonNull BottomNavigationLayout bottomLayout,
      @NonNull OverScrollListView searchBooksList,
      @NonNull CommonTopbarEditLayoutBinding titleBinding, @NonNull View titleShader,
      @NonNull ZYToolbar titleBar, @NonNull ZYViewPager viewPager,
      @NonNull RelativeLayout wifiSending, @NonNull ImageView wifiSendingArrow,
      @NonNull ImageView wifiSendingIcon, @NonNull RelativeLayout wifiSendingContainer,
      @NonNull TextView wifiSendingResult, @NonNull TextView wifiSendingText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.bottomLayout = bottomLayout;
    this.searchBooksList = searchBooksList;
    this.titleBinding = titleBinding;
    this.titleShader = titleShader;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.wifiSending = wifiSending;
    this.wifiSendingArrow = wifiSendingArrow;
    this.wifiSendingIcon = wifiSendingIcon;
    this.wifiSendingContainer = wifiSendingContainer;
    this.wifiSendingResult = wifiSendingResult;
    this.wifiSendingText = wifiSendingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true, addView below
    // attaches it, and bind sees the same tree either way.
    View root = inflater.inflate(R.layout.file_browser_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserListSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The thirteen lookups stop at the first null. For example, if empty_tv and llBottom exist
      // but lv_search_books does not, the break leaves id at R.id.lv_search_books, and the message
      // names it; later views are never checked.
      id = R.id.empty_tv;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.llBottom;
      BottomNavigationLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.lv_search_books;
      OverScrollListView searchBooksList = rootView.findViewById(id);
      if (searchBooksList == null) {
        break missingId;
      }

      // Only null is checked for the title view here; turning it into titleBinding is left to
      // CommonTopbarEditLayoutBinding.bind, and anything that bind throws passes straight out of
      // this method.
      id = R.id.title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }
      CommonTopbarEditLayoutBinding titleBinding = CommonTopbarEditLayoutBinding.bind(titleView);

      id = R.id.title_shader;
      View titleShader = rootView.findViewById(id);
      if (titleShader == null) {
        break missingId;
      }

      // The view under titlebar_stub is assigned as a ZYToolbar, so a different view type at that
      // id throws ClassCastException instead of reaching the missing-id path.
      id = R.id.titlebar_stub;
      ZYToolbar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ZYViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wifi_sending;
      RelativeLayout wifiSending = rootView.findViewById(id);
      if (wifiSending == null) {
        break missingId;
      }

      id = R.id.wifi_sending_arrow;
      ImageView wifiSendingArrow = rootView.findViewById(id);
      if (wifiSendingArrow == null) {
        break missingId;
      }

      id = R.id.wifi_sending_icon;
      ImageView wifiSendingIcon = rootView.findViewById(id);
      if (wifiSendingIcon == null) {
        break missingId;
      }

      id = R.id.wifi_sending_layout;
      RelativeLayout wifiSendingContainer = rootView.findViewById(id);
      if (wifiSendingContainer == null) {
        break missingId;
      }

      id = R.id.wifi_sending_resoult;
      TextView wifiSendingResult = rootView.findViewById(id);
      if (wifiSendingResult == null) {
        break missingId;
      }

      id = R.id.wifi_sending_text;
      TextView wifiSendingText = rootView.findViewById(id);
      if (wifiSendingText == null) {
        break missingId;
      }

      // The root cast to RelativeLayout comes last; a tree with every id but another root type
      // fails here with ClassCastException.
      return new FileBrowserListSearchBinding((RelativeLayout) rootView, emptyText, bottomLayout,
          searchBooksList, titleBinding, titleShader, titleBar, viewPager, wifiSending,
          wifiSendingArrow, wifiSendingIcon, wifiSendingContainer, wifiSendingResult,
          wifiSendingText);
    }
    // id still holds whichever lookup broke out of the block, and getResourceName expands it for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
