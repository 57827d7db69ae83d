package com.torbedor.iReader.tools;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage (sdcard) state.
 */
public class StorageUtil {

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Free space on the external storage in MB; 0 when it is not mounted.
     */
    public static long getSdcardSpaceMb() {
        if (!isSdcardAvailable()) {
            return 0;
        }
        StatFs stat = new StatFs(getStorageRootPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
