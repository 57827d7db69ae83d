/*
 * Inflates the new_idea_layout resource and keeps typed references to its LinearLayout root and
 * six child views, so callers can reach them without doing their own lookups. Both inflate
 * overloads end in bind. bind finds each child by id in a fixed order and builds the instance only
 * when all six are present. Otherwise it throws, naming the first id whose lookup returned null.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

/**
 * Every field is final and set once by the private constructor. bind is the only code shown that
 * calls that constructor, so each instance holds exactly the views found under one root.
 */
public final class NewIdeaLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout RelSubmitCommit;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView loadError;

  @NonNull
  public final BallProgressBar loadView;

  @NonNull
  public final RecyclerView recNewIdea;

  @NonNull
  public final TextView txtAllIdea;

  private NewIdeaLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout RelSubmitCommit, @NonNull ImageView imgClose,
      @NonNull TextView loadError, @NonNull BallProgressBar loadView,
      @NonNull RecyclerView recNewIdea, @NonNull TextView txtAllIdea) {
    this.rootView = rootView;
    this.RelSubmitCommit = RelSubmitCommit;
    this.imgClose = imgClose;
    this.loadError = loadError;
    this.loadView = loadView;
    this.recNewIdea = recNewIdea;
    this.txtAllIdea = txtAllIdea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewIdeaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to build LayoutParams
    // from, and nothing is attached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewIdeaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, even when attachToParent is true. With attach on, inflate
    // would return the parent instead of the layout's root, and bind would then search and cast
    // the wrong view. Passing parent still lets the root take matching layout params.
    View root = inflater.inflate(R.layout.new_idea_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewIdeaLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.Rel_submit_commit;
      RelativeLayout RelSubmitCommit = rootView.findViewById(id);
      if (RelSubmitCommit == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.load_error;
      TextView loadError = rootView.findViewById(id);
      if (loadError == null) {
        break missingId;
      }

      id = R.id.load_view;
      BallProgressBar loadView = rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.rec_new_idea;
      RecyclerView recNewIdea = rootView.findViewById(id);
      if (recNewIdea == null) {
        break missingId;
      }

      id = R.id.txt_all_idea;
      TextView txtAllIdea = rootView.findViewById(id);
      if (txtAllIdea == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new NewIdeaLayoutBinding((LinearLayout) rootView, RelSubmitCommit, imgClose,
          loadError, loadView, recNewIdea, txtAllIdea);
    }
    // This point is reached only through a break, so id still holds the lookup that failed;
    // getResourceName expands it to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
