/*
 * Binds the dialog_idea_list_view_foot_layout layout. inflate creates the tree, and bind collects
 * a failure text, a loading image and an inner FrameLayout by id into a new instance. The
 * instance's LinearLayout root comes back from getRoot. Binding succeeds only if all three ids are
 * found.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

public final class DialogIdeaListViewFootLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView failTxt;

  @NonNull
  public final ImageView loadingImg;

  /**
   * Distinct from the private root: this is the child found under the id root_view, while root is
   * the whole LinearLayout returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  private DialogIdeaListViewFootLayoutBinding(@NonNull LinearLayout root,
      @NonNull TextView failTxt, @NonNull ImageView loadingImg, @NonNull FrameLayout rootView) {
    this.root = root;
    this.failTxt = failTxt;
    this.loadingImg = loadingImg;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogIdeaListViewFootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdeaListViewFootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, only supplies layout parameters. Attaching happens in the next
    // step, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_idea_list_view_foot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdeaListViewFootLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.idea_list_view_foot_fail_txt;
      TextView failTxt = rootView.findViewById(id);
      if (failTxt == null) {
        break missingId;
      }

      id = R.id.idea_list_view_foot_loading_img;
      ImageView loadingImg = rootView.findViewById(id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named with a trailing underscore because rootView is already the method's parameter and is
      // still in scope here.
      FrameLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      // Casting the parameter assumes the layout's top view is a LinearLayout.
      return new DialogIdeaListViewFootLayoutBinding((LinearLayout) rootView, failTxt, loadingImg,
          rootView_);
    }
    // id still holds the lookup that failed, so the message gives that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
