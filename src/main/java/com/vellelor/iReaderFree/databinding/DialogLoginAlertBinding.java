/*
 * Binds the dialog_login_alert layout. bind looks up a cancel view, a content text and a continue
 * view by id and keeps them, with the LinearLayout root, in a new instance. inflate builds the
 * tree first and then calls bind. All three ids must be found; otherwise bind throws and no
 * instance is made.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.MediumBoldTextView;

public final class DialogLoginAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MediumBoldTextView cancel;

  @NonNull
  public final TextView content;

  /**
   * Held as a MediumBoldTextView, like cancel, while content is only a TextView.
   */
  @NonNull
  public final MediumBoldTextView continueButton;

  private DialogLoginAlertBinding(@NonNull LinearLayout root, @NonNull MediumBoldTextView cancel,
      @NonNull TextView content, @NonNull MediumBoldTextView continueButton) {
    this.root = root;
    this.cancel = cancel;
    this.content = content;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogLoginAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout parameters. Attaching is a separate step, so the root
    // returned is the layout's own.
    View root = inflater.inflate(R.layout.dialog_login_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginAlertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_alert_login_cancel;
      MediumBoldTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_alert_login_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_alert_login_continue;
      MediumBoldTextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; otherwise the cast throws ClassCastException.
      return new DialogLoginAlertBinding((LinearLayout) rootView, cancel, content, continueButton);
    }
    // Reached only from a break, with id set to the lookup that returned null. For example, if
    // cancel was found but content was not, the message names tv_alert_login_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
