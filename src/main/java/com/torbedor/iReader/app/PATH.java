package com.torbedor.iReader.app;

import android.content.Context;

import java.io.File;

/**
 * The app's directories and the file names derived from a book. Content lives under the app's
 * external files directory (its internal files directory when there is no external storage);
 * every directory path ends with "/" and is created when asked for.
 */
public class PATH {

    public static String getWorkDir() {
        Context context = APP.getAppContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return ensureDir(root.getAbsolutePath() + "/iReader/");
    }

    public static String getBookDir() {
        return ensureDir(getWorkDir() + "books/");
    }

    public static String getChapDir() {
        return ensureDir(getWorkDir() + "chap/");
    }

    public static String getBackupDir() {
        return ensureDir(getWorkDir() + "backup/");
    }

    public static String getCacheDir() {
        return ensureDir(getWorkDir() + "cache/");
    }

    public static String getSkinDir() {
        return ensureDir(getWorkDir() + "skins/");
    }

    public static String getFontDir() {
        return ensureDir(getWorkDir() + "fonts/");
    }

    public static String getCoverDir() {
        return ensureDir(getWorkDir() + "covers/");
    }

    public static String getRecommend() {
        return ensureDir(getWorkDir() + "recommend/");
    }

    public static String getImageSaveDir() {
        return ensureDir(getWorkDir() + "images/");
    }

    public static String getNoteBook() {
        return ensureDir(getWorkDir() + "notebook/");
    }

    public static String getDRMDir() {
        return ensureDir(getWorkDir() + "drm/");
    }

    /** One folder per serialized (chapter by chapter) EPUB book. */
    public static String getSerializedEpubRootDir() {
        return ensureDir(getWorkDir() + "epub/");
    }

    public static String getTalreRioDir() {
        return ensureDir(getWorkDir() + "talrerio/");
    }

    public static String getMonitorHttpChannelErrLogPath() {
        return ensureDir(getWorkDir() + "log/httpchannel/");
    }

    public static String getAnnotationDrawingDataBaseDir() {
        return ensureDir(getWorkDir() + "annotation/");
    }

    /** Plugins hold code, so they stay in internal storage. */
    public static String getPluginBaseDir() {
        return ensureDir(APP.getAppContext().getFilesDir().getAbsolutePath() + "/plugins/");
    }

    public static String getDataDataRoot() {
        return ensureDir(APP.getAppContext().getApplicationInfo().dataDir + "/");
    }

    public static String getDataBaseDir() {
        return ensureDir(getDataDataRoot() + "databases/");
    }

    public static String getSharePrefsDir() {
        return getDataDataRoot() + "shared_prefs/";
    }

    /** Default cover of a book: its file name without extension, under the cover directory. */
    public static String getBookCoverPath(String bookPath) {
        return getCoverDir() + nameNoPostfix(bookPath) + ".jpg";
    }

    public static String getCoverPathName(String bookPath) {
        return getBookCoverPath(bookPath);
    }

    /** Marker left while a book is being opened; still there on the next open means it failed. */
    public static String getBookNameCheckOpenFail(String bookPath) {
        return getCacheDir() + nameNoPostfix(bookPath) + ".openchk";
    }

    /** Parsed layout cache of a book. */
    public static String getBookCachePathNamePostfix(String bookPath) {
        return getCacheDir() + nameNoPostfix(bookPath) + ".cache";
    }

    public static String getChapPathName(int bookId, int chapterId) {
        return ensureDir(getChapDir() + bookId + "/") + chapterId + ".chp";
    }

    public static String getChapListPathName_New(int bookId) {
        return ensureDir(getChapDir() + bookId + "/") + "chaplist.new";
    }

    /** Page list of a comic, by its key. */
    public static String getPaintListPath(String key) {
        return ensureDir(getCacheDir() + "paintlist/") + key;
    }

    private static String nameNoPostfix(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
