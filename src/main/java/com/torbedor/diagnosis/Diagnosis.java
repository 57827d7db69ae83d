package com.torbedor.diagnosis;

import android.util.Log;

import com.torbedor.diagnosis.oss.OssService;

import java.io.File;
import java.util.Map;

/**
 * Diagnosis log lines. The level is an android.util.Log priority (3 debug, 4 info, 6 error).
 * Code logs mark points in the code; span logs carry the session id so the lines of one session
 * can be put together.
 */
public class Diagnosis {

    private static final String TAG = "Diagnosis";

    public static void codeLog(String message, int level) {
        Log.println(priority(level), TAG, "code#" + message);
    }

    public static void spanLog(String message, int level) {
        Log.println(priority(level), TAG, "span#" + TraceIdManager.getSessionId() + "#" + message);
    }

    /**
     * Sends one log file on the calling thread: uploads it to the OSS bucket as uniqueKey_name,
     * reports that id to the log server and then deletes the file.
     *
     * @return whether the upload succeeded
     */
    public static boolean sendLogFile(File file, OssService service, String uniqueKey, Map<String, String> headers) {
        RealSendLogRunnable sender = new RealSendLogRunnable();
        sender.setOSSService(service);
        sender.setUniqueKey(uniqueKey);
        sender.setRequestHeader(headers);
        sender.setLogFile(file);
        sender.run();
        return Boolean.TRUE.equals(sender.getResult());
    }

    private static int priority(int level) {
        return Math.min(Math.max(level, Log.VERBOSE), Log.ASSERT);
    }
}
