package com.torbedor.iReader.fileDownload;

import com.torbedor.iReader.app.PATH;

/**
 * Where the file downloader keeps things: downloads in the work folder's "download/" folder, their
 * icons in the cover folder, named by the hash code of the download name.
 */
public class FileDownloadConfig {

    private FileDownloadConfig() {
    }

    public static String getDownloadDir() {
        return PATH.getWorkDir() + "download/";
    }

    public static String getDownloadFullPath(String fileName) {
        return getDownloadDir() + fileName;
    }

    public static String getDownloadFullIconPathHashCode(String downloadName) {
        return PATH.getCoverDir() + (downloadName == null ? 0 : downloadName.hashCode()) + ".jpg";
    }
}
