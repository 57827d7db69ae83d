/*
 * Installs a process-wide handler for uncaught exceptions that saves each crash through
 * CrashFileManager and then passes it to the handler that was installed before it. A caller gets
 * the shared instance and calls init with a context. Only when ConfigUtil.isCrashMonitorEnabled is
 * true and this object is not already the default handler does init register it and start a
 * one-shot timer. About 20 ms later that timer uploads up to four pending crash files, if
 * ConfigUtil.needCrashUpload allows it, or deletes stale files when none are pending. The context
 * kept by init is shared by the crash path and the timer task.
 */
package app.diagnostics;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.ConfigUtil;
import com.galtedor.adsdk.comm.Logger;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "MhCrash";

    private Context context;
    /**
     * Default handler captured in init just before this one replaces it; uncaughtException
     * forwards to it so whatever handled crashes before still runs.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private static CrashHandler2 instance;

    private CrashHandler2() {
        // Private constructor to prevent creating instances outside this class
    }

    public static CrashHandler2 getInstance() {
        if (instance == null) {
            instance = new CrashHandler2();
        }
        return instance;
    }

    public void init(Context context) {
        // Set up the custom exception handler
        AdLog.debug(TAG, "init");
        try {
            // The context is stored before the null check, so a null context leaves this field
            // null and init returns without installing anything.
            this.context = context;

            if (context == null) {
                AdLog.debug(TAG, "cr context is null not match");
                return;
            }

            boolean isSucc = ConfigUtil.isCrashMonitorEnabled(context);
            if (isSucc) {
                AdLog.debug(TAG, "cr monitor exe");
                previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                // If this object is already the default handler, init stops here, so a repeated
                // call neither re-registers nor schedules another upload check.
                if (previousHandler == this) {
                    // Check if the handler is already set, and do nothing if it is
                    AdLog.debug(TAG, "cr Default Handler equal this");
                    return;
                }

                Logger.debug(TAG, "set Exception Handler");
                // Set the default exception handler to your custom handler
                Thread.setDefaultUncaughtExceptionHandler(this);

                // Schedule a check for uploads 20 ms after initialization
                scheduleUploadCheck();


            } else {
                AdLog.debug(TAG, "cr not exe");
            }

        } catch (Exception ignore) {

        }
    }

    /**
     * Runs a single task on a new Timer thread; the task cancels its own timer in finally, so that
     * thread ends after one run whether the work succeeds or throws.
     */
    private void scheduleUploadCheck() {
        try {
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    try {
                        Logger.debug(TAG, "TimerTask==" + Thread.currentThread().getName());
                        // Check if there are pending crash files
                        List<File> files = CrashFileManager.getCrashFiles(context);
                        // Pending files take priority: they are uploaded only when the list is
                        // non-empty and the config allows it, and stale-file cleanup runs only
                        // when no pending files exist.
                        if (files != null && files.size() > 0) {
                            boolean isNeedUpload = ConfigUtil.needCrashUpload(context);
                            if (isNeedUpload) {
                                AdLog.info(TAG, "cs upload");
                                int i = 0;
                                for (File file : files) {
                                    // The counter caps one run at four uploads: files counted 0 to
                                    // 3 are sent and the fifth ends the loop, leaving any
                                    // remaining files in place.
                                    if (i > 3) {
                                        break;
                                    }
                                    CrashFileManager.uploadCrashFile(context, file, 0);
                                    i++;
                                }
                            } else {
                                AdLog.info(TAG, "cs not need upload");
                            }
                        } else {
                            List<File> dels = CrashFileManager.getStaleFiles(context);
                            if (dels != null && dels.size() > 0) {
                                for (File delFile : dels) {
                                    try {
                                        // Each delete is tried on its own, so a false result is
                                        // only logged and the loop moves on to the next file.
                                        boolean r = delFile.delete();
                                        AdLog.debug(TAG, "delete " + delFile.getName() + " =" + r);
                                    } catch (Exception e) {

                                    }
                                }
                            }


                        }
                    } catch (Throwable e) {
                    } finally {
                        timer.cancel();
                    }
                }
            };
            timer.schedule(timerTask, 20);
        } catch (Exception ignore) {
            //ignore
        }
    }
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Handle the exception here (e.g., log it, save to a file, etc.)
        AdLog.error(TAG, "------uncaughtException---start----", e);
        // The crash is written first, so the record exists before control passes to the previous
        // handler.
        CrashFileManager.saveCrash(context, e);
        // Optionally, you can call the previous exception handler to let Android handle it
        if (previousHandler != null && previousHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            AdLog.info(TAG, "------uncaughtException---exe----");
            previousHandler.uncaughtException(t, e);
        }
        AdLog.info(TAG, "------uncaughtException---end----");
    }
}
