/*
 * Stands in for the file helpers of Meituan Logan (com.dianping.logan.Util), an outside logging
 * SDK this build does not have. Logan names each day's log file after the time of that day's
 * start in milliseconds, which getCurrentTime gives.
 */
package com.dianping.logan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

public class Util {

    public static long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static File createDirWithFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // the caller checks file.exists()
        }
        return file;
    }

    public static void overWriteFile(byte[] data, String path) {
        try (FileOutputStream out = new FileOutputStream(path, false)) {
            out.write(data);
        } catch (IOException e) {
            // nothing written
        }
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readableFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
