package com.galtedor.adsdk.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which package a download url installed and which package a finished task was for
 * (kept in the SDK's preferences).
 */
public class DownloadRecordManager {

    private static final DownloadRecordManager INSTANCE = new DownloadRecordManager();

    private SharedPreferences prefs;

    public static DownloadRecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("mh_download_record", Context.MODE_PRIVATE);
    }

    public void saveInstalledPackage(String url, String packageName) {
        if (prefs != null) {
            prefs.edit().putString("installed_" + url, packageName).apply();
        }
    }

    public void saveTaskRecord(String url, String packageName, int createType) {
        if (prefs != null) {
            prefs.edit().putString("task_" + url, packageName).putInt("task_type_" + url, createType).apply();
        }
    }
}
