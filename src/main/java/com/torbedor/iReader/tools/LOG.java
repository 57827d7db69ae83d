package com.torbedor.iReader.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.util.Log;

import com.torbedor.iReader.app.APP;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The app's log facade. Everything goes through android.util.Log; the one-argument forms use the
 * tag "LOG".
 */
public class LOG {

    private static final String TAG = "LOG";
    private static final String TIME_TAG = "LOG_TIME";

    private static long sLastTime;

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void W(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * Start-up timing: logs the step with the milliseconds since the previous call.
     */
    public static synchronized void time(String step) {
        long now = SystemClock.elapsedRealtime();
        long delta = sLastTime == 0 ? 0 : now - sLastTime;
        sLastTime = now;
        Log.d(TIME_TAG, step + " +" + delta + "ms");
    }

    /**
     * Logs a request (url and parameters). In a debuggable build the line is also appended to
     * cache/log/request.log.
     */
    public static void log2File(String url, Map<String, String> params) {
        String line = url + " " + params;
        Log.d(TAG, line);
        Context context = APP.getAppContext();
        if (context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        File dir = new File(context.getCacheDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "request.log"), true);
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.e(TAG, "log2File", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
