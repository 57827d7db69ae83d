package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;

/**
 * A small modal progress dialog with a message, bound to one activity. A cancel (back key) is
 * reported to the dialog listener with the tag it was registered with.
 */
public class ProgressDialogHelper {

    private final Activity mActivity;
    private Dialog mDialog;
    private TextView mMessageView;
    private APP.OnDialogEventListener mDialogListener;
    private Object mTag;

    public ProgressDialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void setDialogListener(APP.OnDialogEventListener listener, Object tag) {
        mDialogListener = listener;
        mTag = tag;
    }

    public void showDialog(String message, DialogInterface.OnDismissListener dismissListener) {
        showDialog(message, true, dismissListener);
    }

    public void showDialog(String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mMessageView.setText(message);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(dismissListener);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (mActivity.getResources().getDisplayMetrics().density * 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(mActivity), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMessageView = new TextView(mActivity);
        mMessageView.setPadding(padding, 0, 0, 0);
        layout.addView(mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mDialogListener != null) {
                    mDialogListener.onCancel(mTag);
                }
            }
        });
        return dialog;
    }
}
