package com.torbedor.net;

import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Keeps the response text of one cache key in a file of the app's cache directory, named after
 * the MD5 of the key. A save goes to a temporary file first and replaces the stored one at the end.
 */
public class FileCacheStore implements CacheStore {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File file;
    private final File tempFile;

    public FileCacheStore(String key) {
        String dir = PATH.getCacheDir() + "net/";
        NetUtils.mkdirsForPath(dir);
        file = new File(dir + md5(key));
        tempFile = new File(file.getPath() + ".tmp");
    }

    @Override
    public String load() {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return NetUtils.readStreamToString(in);
        } catch (Exception e) {
            return null;
        } finally {
            NetUtils.closeQuietly(in);
        }
    }

    @Override
    public void save(String content) {
        if (content == null) {
            return;
        }
        if (NetUtils.writeBytesToFile(content.getBytes(UTF_8), tempFile.getPath())) {
            NetUtils.moveFile(tempFile.getPath(), file.getPath());
        } else {
            tempFile.delete();
        }
    }

    @Override
    public void remove() {
        file.delete();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public void close() {
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
