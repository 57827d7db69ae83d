/*
 * Gives typed access to the views of the dialog_idea layout. inflate builds the view tree from
 * that layout and hands it to bind. bind looks up twelve child views by id and stores them, with
 * the root, in final fields of a new instance. The root stays private and is returned by getRoot
 * as a NightShadowRelativeLayout; the child views are public fields that callers use directly.
 * Every field is set once, so an instance always refers to one fixed view tree, and binding fails
 * as a whole if any listed id is absent.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditText;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;

public final class DialogIdeaBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it with its concrete
   * layout type rather than as a plain View.
   */
  @NonNull
  private final NightShadowRelativeLayout root;

  @NonNull
  public final ScrollView centerLayout;

  @NonNull
  public final ImageView ivForPermission;

  @NonNull
  public final ImageView ivIdeaClose;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llEditSummary;

  @NonNull
  public final LinearLayout llForPermission;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final ZyEditText shareEditNote;

  @NonNull
  public final TextView tvContentTint;

  @NonNull
  public final TextView tvEditSummary;

  @NonNull
  public final TextView tvForPermission;

  @NonNull
  public final ZyEditorView zyeditorView;

  /**
   * Private: instances are created only by bind, and only after every view has been found, so none
   * of the fields holds null.
   */
  private DialogIdeaBinding(@NonNull NightShadowRelativeLayout root,
      @NonNull ScrollView centerLayout, @NonNull ImageView ivForPermission,
      @NonNull ImageView ivIdeaClose, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llEditSummary, @NonNull LinearLayout llForPermission,
      @NonNull LinearLayout llHead, @NonNull ZyEditText shareEditNote,
      @NonNull TextView tvContentTint, @NonNull TextView tvEditSummary,
      @NonNull TextView tvForPermission, @NonNull ZyEditorView zyeditorView) {
    this.root = root;
    this.centerLayout = centerLayout;
    this.ivForPermission = ivForPermission;
    this.ivIdeaClose = ivIdeaClose;
    this.llBottom = llBottom;
    this.llEditSummary = llEditSummary;
    this.llForPermission = llForPermission;
    this.llHead = llHead;
    this.shareEditNote = shareEditNote;
    this.tvContentTint = tvContentTint;
    this.tvEditSummary = tvEditSummary;
    this.tvForPermission = tvForPermission;
    this.zyeditorView = zyeditorView;
  }

  @Override
  @NonNull
  public NightShadowRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogIdeaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller is left to add the returned root to a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches separately below, so the view returned
    // is the layout's own root rather than parent. When parent is given, it still supplies the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_idea, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so if a view is missing the exception comes only after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogIdeaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id before searching, and any null result leaves the block through break.
    // The checks run in this fixed order: if both iv_idea_close and ll_head are missing, the
    // exception names iv_idea_close, because it is reached first.
    missingId: {
      id = R.id.center_layout;
      ScrollView centerLayout = rootView.findViewById(id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.iv_for_permission;
      ImageView ivForPermission = rootView.findViewById(id);
      if (ivForPermission == null) {
        break missingId;
      }

      id = R.id.iv_idea_close;
      ImageView ivIdeaClose = rootView.findViewById(id);
      if (ivIdeaClose == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_edit_summary;
      LinearLayout llEditSummary = rootView.findViewById(id);
      if (llEditSummary == null) {
        break missingId;
      }

      id = R.id.ll_for_permission;
      LinearLayout llForPermission = rootView.findViewById(id);
      if (llForPermission == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.share_edit_note;
      ZyEditText shareEditNote = rootView.findViewById(id);
      if (shareEditNote == null) {
        break missingId;
      }

      id = R.id.tv_content_tint;
      TextView tvContentTint = rootView.findViewById(id);
      if (tvContentTint == null) {
        break missingId;
      }

      id = R.id.tv_edit_summary;
      TextView tvEditSummary = rootView.findViewById(id);
      if (tvEditSummary == null) {
        break missingId;
      }

      id = R.id.tv_for_permission;
      TextView tvForPermission = rootView.findViewById(id);
      if (tvForPermission == null) {
        break missingId;
      }

      id = R.id.zyeditor_view;
      ZyEditorView zyeditorView = rootView.findViewById(id);
      if (zyeditorView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NightShadowRelativeLayout. A different root type
      // fails here with ClassCastException, not with the missing-view error.
      return new DialogIdeaBinding((NightShadowRelativeLayout) rootView, centerLayout,
          ivForPermission, ivIdeaClose, llBottom, llEditSummary, llForPermission, llHead,
          shareEditNote, tvContentTint, tvEditSummary, tvForPermission, zyeditorView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message reads like Missing required view with ID: package:id/center_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
