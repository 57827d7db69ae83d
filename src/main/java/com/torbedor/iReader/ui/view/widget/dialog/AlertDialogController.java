package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an alert with a title, a content view or message and up to two footer buttons. The
 * positive (last) button reports event 11 and the negative one event 12 to the result listener.
 */
public class AlertDialogController {

    private IDefaultFooterListener mListener;
    private DialogInterface.OnKeyListener mOnKeyListener;
    private AlertDialog mDialog;

    public void setListenerResult(IDefaultFooterListener listener) {
        mListener = listener;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mOnKeyListener = listener;
    }

    public void showDialog(Context context, String message, String title) {
        showDialog(context, null, message, title, context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok), true);
    }

    /**
     * @param negative   text of the button that reports 12; no button when empty
     * @param positive   text of the button that reports 11; no button when empty
     * @param cancelable whether back and an outside touch close the dialog
     */
    public void showDialog(Context context, View view, String title, String negative, String positive, boolean cancelable) {
        showDialog(context, view, null, title, negative, positive, cancelable);
    }

    private void showDialog(Context context, View view, String message, String title, String negative,
                            String positive, boolean cancelable) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            builder.setView(view);
        } else if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onEvent(11, null);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onEvent(12, null);
                    }
                }
            });
        }
        builder.setCancelable(cancelable);
        if (mOnKeyListener != null) {
            builder.setOnKeyListener(mOnKeyListener);
        }
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }
}
