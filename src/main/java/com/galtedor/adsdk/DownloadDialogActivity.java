package com.galtedor.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtedor.adsdk.base.AdConfig;

/**
 * Asks before an ad's app is downloaded. The ad of the pending confirmation is kept here (an
 * AdConfig is not parcelable); OK starts its download, cancel or back drops it.
 */
public class DownloadDialogActivity extends Activity {

    private static AdConfig pendingConfig;

    public static void skipDownloadDialogActivity(Context context, AdConfig config) {
        if (context == null || config == null) {
            return;
        }
        pendingConfig = config;
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdConfig config = pendingConfig;
        pendingConfig = null;
        if (config == null || config.adData == null) {
            finish();
            return;
        }
        String appName = config.adData.app_name;
        new AlertDialog.Builder(this)
                .setTitle(R.string.mh_download_confirm_title)
                .setMessage(TextUtils.isEmpty(appName) ? config.adData.getActionDescription() : appName)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        config.adData.downloadApp();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
