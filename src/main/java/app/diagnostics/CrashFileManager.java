package app.diagnostics;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Crash files of the crash monitor: one "crash_<time>.log" per uncaught throwable under
 * files/mh_crash. A log is sent zipped; the zip and the log are deleted once the upload succeeds,
 * so a zip left behind is stale.
 */
public class CrashFileManager {

    private static final String DIR = "mh_crash";
    private static final String LOG_SUFFIX = ".log";
    private static final String ZIP_SUFFIX = ".zip";

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the throwable's stack trace to a new crash file.
     */
    public static void saveCrash(Context context, Throwable e) {
        if (context == null) {
            return;
        }
        File file = new File(dir(context), "crash_" + System.currentTimeMillis() + LOG_SUFFIX);
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            e.printStackTrace(writer);
        } catch (Exception ignore) {
            // nothing to save to
        }
    }

    /**
     * Crash logs not uploaded yet, oldest first.
     */
    public static List<File> getCrashFiles(Context context) {
        return list(context, LOG_SUFFIX);
    }

    /**
     * Zips left by uploads that did not finish.
     */
    public static List<File> getStaleFiles(Context context) {
        return list(context, ZIP_SUFFIX);
    }

    /**
     * Zips the crash log and sends it; the uploader deletes both after the server accepted it.
     */
    public static void uploadCrashFile(Context context, File file, int immediate) {
        File zip = new File(file.getPath() + ZIP_SUFFIX);
        try {
            if (ZipUtil.zip(file.getPath(), zip.getPath())) {
                CrashUploader.uploadFile(context, zip, file, immediate);
            }
        } catch (Exception ignore) {
            // the log stays for the next start
        }
    }

    private static List<File> list(Context context, String suffix) {
        List<File> result = new ArrayList<>();
        File[] files = dir(context).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(suffix)) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
