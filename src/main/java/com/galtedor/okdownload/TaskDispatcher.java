package com.galtedor.okdownload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cause.EndCause;

/**
 * Runs the queued tasks: an HTTP GET of the task's url into its file, resuming with a Range
 * request where an earlier run stopped, and reports to the task's listener.
 */
public class TaskDispatcher {

    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Call> calls = new HashMap<>();

    private class Call implements Runnable {
        final DownloadTask task;
        final DownloadListener listener;
        volatile boolean started;
        volatile boolean canceled;

        Call(DownloadTask task, DownloadListener listener) {
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            started = true;
            EndCause cause;
            Exception error = null;
            try {
                cause = download(this);
            } catch (Exception e) {
                cause = canceled ? EndCause.CANCELED : EndCause.ERROR;
                error = e;
            }
            synchronized (TaskDispatcher.this) {
                if (calls.get(task.getId()) == this) {
                    calls.remove(task.getId());
                }
            }
            final EndCause endCause = cause;
            final Exception realCause = error;
            callback(task, new Runnable() {
                @Override
                public void run() {
                    listener.taskEnd(task, endCause, realCause);
                }
            });
        }
    }

    synchronized void enqueue(DownloadTask task, DownloadListener listener) {
        if (calls.containsKey(task.getId())) {
            return;
        }
        Call call = new Call(task, listener);
        calls.put(task.getId(), call);
        executor.execute(call);
    }

    /** Cancels task id: a queued one never starts, a running one stops at its next read. */
    public synchronized void cancel(int id) {
        Call call = calls.remove(id);
        if (call != null) {
            call.canceled = true;
        }
    }

    synchronized boolean isRunning(int id) {
        Call call = calls.get(id);
        return call != null && call.started;
    }

    synchronized boolean isPending(int id) {
        Call call = calls.get(id);
        return call != null && !call.started;
    }

    private EndCause download(final Call call) throws IOException {
        final DownloadTask task = call.task;
        if (call.canceled) {
            return EndCause.CANCELED;
        }
        BreakpointStore store = OkDownload.with().breakpointStore();
        File file = task.getFile();
        BreakpointStore.Record record = store.get(task.getId());
        if (task.passIfAlreadyCompleted && record != null && record.completed && file.isFile()) {
            return EndCause.COMPLETED;
        }
        callback(task, new Runnable() {
            @Override
            public void run() {
                call.listener.taskStart(task);
            }
        });
        long offset = record != null && !record.completed && file.isFile() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + task.getUrl());
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : offset + length;
            store.update(task.getId(), offset, total, false);
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastCallback = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (call.canceled) {
                        store.update(task.getId(), offset, total, false);
                        return EndCause.CANCELED;
                    }
                    out.write(buffer, 0, n);
                    offset += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastCallback >= task.minIntervalMillisCallbackProcess) {
                        lastCallback = now;
                        progress(call, offset, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            store.update(task.getId(), offset, offset, true);
            progress(call, offset, offset);
            return EndCause.COMPLETED;
        } finally {
            connection.disconnect();
        }
    }

    private void progress(final Call call, final long offset, final long total) {
        callback(call.task, new Runnable() {
            @Override
            public void run() {
                call.listener.fetchProgress(call.task, offset, total);
            }
        });
    }

    private void callback(DownloadTask task, Runnable runnable) {
        if (task.autoCallbackToUIThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
