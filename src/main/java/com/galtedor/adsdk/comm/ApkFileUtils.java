package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.AdDownloadParams;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the ad SDK keeps downloaded APKs, and reading / installing them.
 */
public class ApkFileUtils {

    private static final String DOWNLOAD_DIR = "mh_download";
    private static final String APK_SUFFIX = ".apk";

    /**
     * The APK file name of a download: the package name when known, else the last path segment
     * of the url; always ending in .apk.
     */
    public static String getFileName(String url, String packageName) {
        String name = packageName;
        if (TextUtils.isEmpty(name)) {
            String path = Uri.parse(url).getLastPathSegment();
            name = TextUtils.isEmpty(path) ? String.valueOf(url.hashCode() & 0x7fffffff) : path;
        }
        return name.endsWith(APK_SUFFIX) ? name : name + APK_SUFFIX;
    }

    public static File getDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, DOWNLOAD_DIR);
    }

    public static File getApkFile(Context context, String fileName) {
        return new File(getDownloadDir(context), fileName);
    }

    /**
     * The package name inside the APK file, or null when the file is missing or not an APK.
     */
    public static String getApkPackageName(Context context, File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return info == null ? null : info.packageName;
    }

    /**
     * Opens the system installer for apkFile; false when it cannot be started.
     */
    public static boolean installApk(Context context, File apkFile, boolean newTask) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7 a file:// uri may not leave the app: the installer is handed a content uri.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile)
                    : Uri.fromFile(apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdLog.error("ApkFileUtils", "installApk", e);
            return false;
        }
    }

    /**
     * Installs apkFile only when it holds packageName.
     */
    public static boolean installFromLocal(Context context, String packageName, File apkFile) {
        String filePkg = getApkPackageName(context, apkFile);
        return !TextUtils.isEmpty(filePkg) && filePkg.equals(packageName) && installApk(context, apkFile, true);
    }

    /**
     * Whether a download need not be redirected: its APK is already in the download folder.
     */
    public static boolean shouldFilter(Context context, AdDownloadParams params) {
        if (context == null || params == null || TextUtils.isEmpty(params.getUrl())) {
            return false;
        }
        return getApkFile(context, getFileName(params.getUrl(), params.getPackageName())).exists();
    }
}
