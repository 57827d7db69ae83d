/*
 * Records reading-time and feature-use tasks for the current user in TaskDB and uploads them
 * through TaskHelper as one report. The shared uploading flag switches enqueueReadTask,
 * enqueueDeferredRead and enqueueFeatureTask from writing to TaskDB to filling in-memory queues.
 * uploadTasks sets the flag on an AdLoader worker and posts the body. After an empty body, event
 * 0, event 5 or an exception, flushQueues saves the queued tasks and clears the flag; only a reply
 * with code 0 first deletes the uploaded rows. addReadTask also runs on AdLoader and splits a read
 * that exceeds the seconds elapsed today into a task for today and one for yesterday.
 */
package com.torbedor.iReader.task;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.TaskDB;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import background.AdLoader;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class TaskMgr {
    public static final String TAG = "TaskMgr";

    private static TaskMgr instance = new TaskMgr();
    /**
     * Tasks that arrive while uploading is true wait in these queues instead of going to TaskDB;
     * flushQueues saves them once the upload ends.
     */
    private Queue<ReadTask> readTaskQueue = new LinkedList<ReadTask>();
    private Queue<ReadTask> deferredReadTasks = new LinkedList<ReadTask>();
    private Queue<FeatureTask> featureTaskQueue = new LinkedList<FeatureTask>();

    /**
     * The flag is set on a worker thread in uploadTasks and cleared only by flushQueues; it is
     * volatile so the add methods see the current value without taking the lock.
     */
    private volatile boolean uploading;

    private TaskMgr() {
    }

    public static TaskMgr getInstance() {
        return instance;
    }

    private void clearTaskDb(final String userName, final String date, final String postJson) {
        // Clears the rows for the date taken when the body was built, then the entries matching
        // the posted JSON.
        TaskDB.getInstance().clearByDate(date);
        TaskDB.getInstance().clearUploaded(postJson, userName);
        LOG.I(TAG, "task.db clear");
    }

    private void uploadTaskReport(final String userName) {
        try {
            final String date = Util.getTimeFormatStr(new Date(getTimeStamp()), "yyyy-MM-dd");
            final String postJson = TaskHelper.buildUploadBody(userName);
            // An empty body still goes through flushQueues, because that is what clears the
            // uploading flag.
            if (TextUtils.isEmpty(postJson)) {
                flushQueues();
                LOG.I(TAG, "postJson is empty");
                return;
            }
            LOG.I(TAG, "postJson \n" + postJson);

            Map<String, String> prams = TaskHelper.buildUploadParams(userName, postJson);
            new HttpRequest(new HttpEventCallback() {
                @Override
                public void onHttpEvent(int cmdId, Object param) {
                    switch (cmdId) {
                        // Event 0 is handled as a failed request: queued tasks are saved and the
                        // stored rows stay in place for the next attempt.
                        case 0: {
                            flushQueues();
                            LOG.E(TAG, "doUpload fail");
                            break;
                        }
                        case 5: {
                            // Stored rows are cleared only when the reply has code 0; any other
                            // reply keeps them and only flushes the queues.
                            if (TaskHelper.isUploadSuccess((String) param)) {
                                clearTaskDb(userName, date, postJson);
                                // 上传加入书架数据后重置上传时间戳
                                if (APP.needUploadAddBookshelf) {
                                    long timeStamp = System.currentTimeMillis();
                                    SPHelper.getInstance().setLong("SP_LAST_UPLOAD_ADD_BOOKSHELF_TASK_DATE", timeStamp);
                                }
                            }
                            flushQueues();
                            LOG.I(TAG, "do Uploading success\n");
                            break;
                        }
                    }
                }
            }).post(URL.appendURLParamNoSign(URL.URL_ACCOUNT_TASK_REPORT), prams);
            LOG.I(TAG, "do Uploading");
        } catch (Exception e) {
            // A failure while building or sending still flushes the queues, so this path cannot
            // leave the flag set.
            flushQueues();
            LOG.E(TAG, e.getMessage(), e);
        }
    }

    private long getTimeStamp() {
        return DATE.getFixedTimeStamp();
    }

    private synchronized void enqueueFeatureTask(FeatureTask task, boolean isUploading) {
        // A task is queued only when the caller saw an upload and one is still running under the
        // lock. flushQueues passes false, so its writes always go to TaskDB. A task whose caller
        // saw an upload that has since finished goes straight to TaskDB instead of waiting in a
        // queue.
        if (isUploading && uploading) {
            featureTaskQueue.add(task);
        } else {
            TaskDB.getInstance().saveFeatureTask(task);
        }
    }

    private synchronized void enqueueDeferredRead(ReadTask task, boolean isUploading) {
        if (isUploading && uploading) {
            deferredReadTasks.add(task);
        } else {
            TaskDB.getInstance().saveDeferredReadTask(task);
        }
    }

    private synchronized void flushQueues() {
        while (true) {
            ReadTask task = readTaskQueue.poll();
            if (task == null) {
                break;
            }
            enqueueReadTask(task, false);
        }

        while (true) {
            ReadTask task = deferredReadTasks.poll();
            if (task == null) {
                break;
            }
            enqueueDeferredRead(task, false);
        }

        while (true) {
            FeatureTask task = featureTaskQueue.poll();
            if (task == null) {
                break;
            }
            enqueueFeatureTask(task, false);
        }

        // The flag is cleared only after all three queues are drained, and the lock makes
        // concurrent enqueue calls wait until then.
        uploading = false;
    }

    private synchronized void enqueueReadTask(ReadTask task, boolean isUploading) {
        if (isUploading && uploading) {
            readTaskQueue.add(task);
        } else {
            TaskDB.getInstance().saveReadTask(task);
        }
    }

    /**
     * 添加功能使用任务
     */
    public void addFeatureTask(final int featureId) {
        // The id's bit goes into features[0], so featureId 9 gives 1L << 8 = 256. An id outside
        // 1..27 throws, the error is logged, and no task is stored.
        Date date = new Date(DATE.getFixedTimeStamp());
        FeatureTask task = new FeatureTask(date, TaskDB.FEATURE_COLUMNS.length);
        try {
            int realId = TaskHelper.checkFeatureId(featureId);
            task.setFeatureBit(TaskHelper.featureIndex(featureId), realId);

            enqueueFeatureTask(task, uploading);
        } catch (Throwable e) {
            LOG.E(TAG, e.getMessage());
        }
    }

    public void addReadTask(String bookId, String format, int readTime, String resType) {
        final String userName = Account.getInstance().getUserName();
        // With no user name from Account nothing is recorded, and an empty bookId is stored as
        // "0".
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        final String _bookId;
        if (TextUtils.isEmpty(bookId)) {
            _bookId = "0";
        } else {
            _bookId = bookId;
        }

        AdLoader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long curStamp = getTimeStamp();
                    Date curDate = new Date(curStamp);
                    int _readTime = readTime;
                    // 确定自然天已经过了多少秒
                    int todayDuration = (int) ((curStamp - DATE.getDayBegin(curStamp)) / 1000L);
                    ReadTask currentTask = new ReadTask(curDate, userName, _bookId, resType, format, readTime);

                    // 查询并累加当日时长
                    if (!uploading) {
                        // During an upload the stored total is not added, so flushQueues later
                        // saves the task with only this call's seconds.
                        _readTime += TaskDB.getInstance().getStoredReadTime(currentTask);
                    }
                    // 当日真实累计时间需要计算，可能是一天的时间(86400)或小于一天当日已度过的时间
                    int yesterdayDuration = 0;
                    // Time beyond what has passed today moves to a task dated 24 hours earlier.
                    // For example, 300 s read at 00:02 (todayDuration 120) with nothing stored
                    // gives 120 s today and 180 s yesterday.
                    if (_readTime > todayDuration) {
                        currentTask.setReadTime(todayDuration);
                        currentTask.setEncryptedDuration(TaskHelper.encodeNumber(todayDuration));
                        yesterdayDuration = _readTime - todayDuration;
                    } else {
                        currentTask.setReadTime(_readTime);
                        currentTask.setEncryptedDuration(TaskHelper.encodeNumber(_readTime));
                    }
                    enqueueReadTask(currentTask, uploading);

                    if (yesterdayDuration != 0) {
                        Date yesterdayDate = new Date(curStamp - 1000L * 60 * 60 * 24);
                        ReadTask yesterdayTask = new ReadTask(yesterdayDate, userName, _bookId, resType, format, yesterdayDuration);
                        enqueueReadTask(yesterdayTask, uploading);
                    }

                    // The duration record uses this call's readTime rather than the accumulated
                    // total, capped at todayDuration.
                    int _curDuration = readTime > todayDuration ? todayDuration : readTime;
                    ReadTask curDurationTask = new ReadTask(curDate, userName, _bookId, resType, format, _curDuration);
                    TaskDB.getInstance().saveReadDuration(curDurationTask);
                } catch (Throwable e) {
                    LOG.E(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public void uploadTasks() {
        uploadTasks(Account.getInstance().getUserName());
    }

    public void uploadTasks(final String userName) {
        // The flag is checked before scheduling and again on the worker thread, where it is set
        // just before uploadTaskReport runs.
        if (uploading || TextUtils.isEmpty(userName)) {
            return;
        }
        AdLoader.execute(new Runnable() {
            @Override
            public void run() {
                if (uploading || TextUtils.isEmpty(userName)) {
                    return;
                }
                uploading = true;

                uploadTaskReport(userName);
            }
        });
    }
}
