/*
 * Binds the notebook_pop_adjust_view layout, whose root is a NightShadowLinearLayout holding a
 * SeekBar, a Line_SeekBar and two TextViews. inflate produces the root and passes it to bind. bind
 * resolves the four children by id in a fixed order and throws on the first missing one, so a
 * returned binding has every field non-null. getRoot returns the root already typed as
 * NightShadowLinearLayout, so callers need no cast.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;

public final class NotebookPopAdjustViewBinding implements ViewBinding {
  @NonNull
  private final NightShadowLinearLayout rootView;

  /**
   * Field names drop the underscores and mixed case of the ids; disableSkbProgress is found
   * through R.id.disable_skbProgress.
   */
  @NonNull
  public final SeekBar disableSkbProgress;

  @NonNull
  public final Line_SeekBar readJumpGroupId;

  @NonNull
  public final TextView readNextChap;

  @NonNull
  public final TextView readPreChap;

  private NotebookPopAdjustViewBinding(@NonNull NightShadowLinearLayout rootView,
      @NonNull SeekBar disableSkbProgress, @NonNull Line_SeekBar readJumpGroupId,
      @NonNull TextView readNextChap, @NonNull TextView readPreChap) {
    this.rootView = rootView;
    this.disableSkbProgress = disableSkbProgress;
    this.readJumpGroupId = readJumpGroupId;
    this.readNextChap = readNextChap;
    this.readPreChap = readPreChap;
  }

  @Override
  @NonNull
  public NightShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotebookPopAdjustViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotebookPopAdjustViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the NightShadowLinearLayout root itself; with attach
    // on it would return the parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.notebook_pop_adjust_view, parent, false);
    if (attachToParent) {
      // The caller must supply a non-null parent when asking to attach, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotebookPopAdjustViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.disable_skbProgress;
      SeekBar disableSkbProgress = rootView.findViewById(id);
      if (disableSkbProgress == null) {
        break missingId;
      }

      id = R.id.read_jump_group_id;
      Line_SeekBar readJumpGroupId = rootView.findViewById(id);
      if (readJumpGroupId == null) {
        break missingId;
      }

      // Resource names are case-sensitive, so read_next_Chap and read_pre_Chap must keep the
      // capital C used in the layout.
      id = R.id.read_next_Chap;
      TextView readNextChap = rootView.findViewById(id);
      if (readNextChap == null) {
        break missingId;
      }

      id = R.id.read_pre_Chap;
      TextView readPreChap = rootView.findViewById(id);
      if (readPreChap == null) {
        break missingId;
      }

      // A root that is a plain LinearLayout or any other type fails this cast with
      // ClassCastException.
      return new NotebookPopAdjustViewBinding((NightShadowLinearLayout) rootView,
          disableSkbProgress, readJumpGroupId, readNextChap, readPreChap);
    }
    // For example, if read_jump_group_id is missing, the earlier break leaves id at that value,
    // and the message names it even if the two TextViews after it are missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
