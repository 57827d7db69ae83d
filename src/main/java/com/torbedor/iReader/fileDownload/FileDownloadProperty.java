package com.torbedor.iReader.fileDownload;

/**
 * One file download: where it comes from, the file it is saved to, the app (APK) it carries and
 * its state.
 */
public class FileDownloadProperty {

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_DONE = 4;

    /** 6: an app (APK) download */
    public int type = 6;
    public String url;
    public String fileName;
    /** downloaded without showing progress */
    public boolean silent;
    public ApkInfo apkInfo;
    public final DownloadStatus downloadStatus = new DownloadStatus();

    public String getFilePath() {
        return FileDownloadConfig.getDownloadFullPath(fileName);
    }

    public static class DownloadStatus {
        public volatile int state;
        /** 0..1 */
        public volatile double progress;
    }

    public static class ApkInfo {
        private final String packageName;
        private final int versionCode;

        public ApkInfo(String packageName, int versionCode) {
            this.packageName = packageName;
            this.versionCode = versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
