/*
 * Stands in for Meituan Logan's SendLogRunnable (com.dianping.logan), an outside logging SDK with
 * a native part that this build does not have: the task that Logan runs to send one log file.
 * Only what the app's subclass uses: sendLog(File) and the finished/error callbacks.
 */
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {

    private File logFile;
    private Boolean succeeded;

    public void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    public abstract void sendLog(File logFile);

    @Override
    public void run() {
        if (logFile != null) {
            sendLog(logFile);
        }
    }

    protected void onTaskFinished() {
        succeeded = Boolean.TRUE;
    }

    protected void onTaskError() {
        succeeded = Boolean.FALSE;
    }

    /** TRUE after onTaskFinished, FALSE after onTaskError, null before either. */
    public Boolean getResult() {
        return succeeded;
    }
}
