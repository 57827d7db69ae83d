package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.Model.PopConfig;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * Small dialogs of the shelf and the reader. Footer events follow IDefaultFooterListener: 11 for
 * the positive button, 12 for the negative one, 1 for back.
 */
public final class FeeWindowHelper {

    private FeeWindowHelper() {
    }

    /**
     * Confirm dialog with a check box (text checkText). Every event carries the check box state as
     * a Boolean.
     */
    public static void showDialog(Activity activity, String title, String checkText, String negative,
                                  String positive, final IDefaultFooterListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(checkText);
        int pad = Util.dipToPixel2(20);
        checkBox.setPadding(pad, pad / 2, pad, pad / 2);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(checkBox)
                .setNegativeButton(negative, footer(listener, 12, checkBox))
                .setPositiveButton(positive, footer(listener, 11, checkBox))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onEvent(1, checkBox.isChecked());
                        }
                    }
                })
                .show();
    }

    /**
     * Asks for a folder name; OK reports 11 with the trimmed name, or nothing when it is empty.
     */
    public static void showFolderNameDialog(Activity activity, String title, final IDefaultFooterListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onEvent(12, null);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString().trim();
                        if (listener != null && !TextUtils.isEmpty(name)) {
                            listener.onEvent(11, name);
                        }
                    }
                })
                .show();
    }

    /**
     * Shows a fee pop (title, description, one button); the button closes it and runs onButton.
     */
    public static void showFeeWindow(Context context, PopConfig.PopAdBean pop, final Runnable onButton) {
        if (context == null || pop == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        String button = TextUtils.isEmpty(pop.btnText) ? context.getString(android.R.string.ok) : pop.btnText;
        new AlertDialog.Builder(context)
                .setTitle(pop.title)
                .setMessage(pop.desc)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButton != null) {
                            onButton.run();
                        }
                    }
                })
                .show();
    }

    private static DialogInterface.OnClickListener footer(final IDefaultFooterListener listener, final int event,
                                                          final CheckBox checkBox) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onEvent(event, checkBox.isChecked());
                }
            }
        };
    }
}
