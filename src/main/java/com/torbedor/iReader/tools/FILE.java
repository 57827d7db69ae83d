package com.torbedor.iReader.tools;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * File helpers working on paths.
 */
public class FILE {

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file (or an empty directory).
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Deletes a file by renaming it first, so that a new file created at the same path right
     * away is never confused with the one being deleted.
     */
    public static boolean deleteFileSafe(String path) {
        if (!isExist(path)) {
            return false;
        }
        File file = new File(path);
        File renamed = new File(path + "." + System.currentTimeMillis() + ".del");
        if (file.renameTo(renamed)) {
            return renamed.delete();
        }
        return file.delete();
    }

    /**
     * Deletes a directory with everything in it (or a single file).
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Deletes the downloaded chapter files of a book.
     */
    public static void clearChapCache(int bookId) {
        deleteDirectory(new File(PATH.getChapDir() + bookId));
    }

    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes sure the parent directory of the file exists and returns the file.
     */
    public static File createDirWithFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * Size of the file in bytes, or -1 when it does not exist.
     */
    public static long getSize(String path) {
        if (!isExist(path)) {
            return -1;
        }
        return new File(path).length();
    }

    /**
     * File name without directory.
     */
    public static String getName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * File name without directory and extension.
     */
    public static String getNameNoPostfix(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Extension of the file in lower case, without the dot; "" when there is none.
     */
    public static String getExt(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static boolean rename(String from, String to) {
        if (!isExist(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }

    /**
     * Writes the bytes to the file, replacing it; creates the parent directory when needed.
     */
    public static boolean writeFile(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(createDirWithFile(path));
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LOG.e(e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The file's content as UTF-8 text, or null when it cannot be read.
     */
    public static String read(String path) {
        if (!isExist(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.e(e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Reads length bytes from position of the file into buffer at offset; false when fewer
     * bytes could be read.
     */
    public static boolean readData(String path, int position, int length, byte[] buffer, int offset) {
        if (!isExist(path) || buffer == null || offset + length > buffer.length) {
            return false;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            file.seek(position);
            file.readFully(buffer, offset, length);
            return true;
        } catch (IOException e) {
            LOG.e(e);
            return false;
        } finally {
            close(file);
        }
    }

    /**
     * Leaves an empty marker file in the directory (the privacy consent mark).
     */
    public static boolean savePrivacyMarkFile(String dir, String name) {
        if (!createDir(dir)) {
            return false;
        }
        File file = new File(dir, name);
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LOG.e(e);
            return false;
        }
    }

    public static boolean hasPrivacyMarkFile(String dir, String name) {
        return !TextUtils.isEmpty(dir) && new File(dir, name).exists();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
