package com.torbedor.iReader.fileDownload.apk;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;

/**
 * The progress dialog of an app (APK) download; only one shows at a time.
 */
public class ApkDownloadUI {
    private static WeakReference<ProgressDialog> current;

    private ApkDownloadUI() {
    }

    public static void show(Activity activity, String title) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(title);
        dialog.setCancelable(true);
        dialog.show();
        current = new WeakReference<>(dialog);
    }

    public static void dismiss() {
        ProgressDialog dialog = current != null ? current.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        current = null;
    }
}
