/*
 * Binds the dialog_idea_task layout into typed fields. inflate builds the tree, and bind finds
 * each child by id and builds the instance; the root is exposed through getRoot as a
 * NightShadowRelativeLayout. The checkbox entry differs from the rest: the view found under the
 * checkbox id is handed to CommonCheckboxBinding.bind, so callers get that nested binding rather
 * than a plain view. If any id is absent, bind throws and no instance is made.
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
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;

public final class DialogIdeaTaskBinding implements ViewBinding {
  @NonNull
  private final NightShadowRelativeLayout root;

  /**
   * A nested binding built from the view with id checkbox, not the view itself.
   */
  @NonNull
  public final CommonCheckboxBinding checkbox;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView taskImg;

  @NonNull
  public final TextView taskMsg;

  @NonNull
  public final TextView taskObtain;

  @NonNull
  public final LinearLayout llNoTip;

  private DialogIdeaTaskBinding(@NonNull NightShadowRelativeLayout root,
      @NonNull CommonCheckboxBinding checkbox, @NonNull ImageView ivClose,
      @NonNull ImageView taskImg, @NonNull TextView taskMsg, @NonNull TextView taskObtain,
      @NonNull LinearLayout llNoTip) {
    this.root = root;
    this.checkbox = checkbox;
    this.ivClose = ivClose;
    this.taskImg = taskImg;
    this.taskMsg = taskMsg;
    this.taskObtain = taskObtain;
    this.llNoTip = llNoTip;
  }

  @Override
  @NonNull
  public NightShadowRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogIdeaTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdeaTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root to parent afterwards when asked, so the
    // returned object is built from the layout's own root.
    View root = inflater.inflate(R.layout.dialog_idea_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdeaTaskBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox;
      // Looked up as a plain View because only the nested binding needs its exact type.
      View checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this nested bind has already run even when a later
      // id is missing and the whole call throws.
      CommonCheckboxBinding binding_checkbox = CommonCheckboxBinding.bind(checkbox);

      id = R.id.idea_task_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.idea_task_img;
      ImageView taskImg = rootView.findViewById(id);
      if (taskImg == null) {
        break missingId;
      }

      id = R.id.idea_task_msg;
      TextView taskMsg = rootView.findViewById(id);
      if (taskMsg == null) {
        break missingId;
      }

      id = R.id.idea_task_obtain;
      TextView taskObtain = rootView.findViewById(id);
      if (taskObtain == null) {
        break missingId;
      }

      id = R.id.ll_no_tip;
      LinearLayout llNoTip = rootView.findViewById(id);
      if (llNoTip == null) {
        break missingId;
      }

      // The root must be a NightShadowRelativeLayout for this cast to succeed.
      return new DialogIdeaTaskBinding((NightShadowRelativeLayout) rootView, binding_checkbox,
          ivClose, taskImg, taskMsg, taskObtain, llNoTip);
    }
    // Names the first missing id in lookup order; for example, idea_task_msg when both it and
    // ll_no_tip are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
