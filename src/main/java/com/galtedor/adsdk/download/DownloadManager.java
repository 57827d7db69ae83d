/*
 * Drives ad APK downloads through one shared instance: startDownload decides, for each request,
 * whether to launch an installed app, install an APK already on disk, pause or resume an existing
 * okdownload task, or build and enqueue a new one, and it reports the outcome as a DownloadResult.
 * Each task carries a TaskAttachment (ad params plus a DownloadNotifier), stored as a tag under
 * the task's own id, and a TaskState stored under tag key 100000. Helpers read these tags back to
 * pause, resume, cancel and notify. Tasks are found and registered through DownloadTaskManager,
 * and events go out through DownloadCallbackManager. init must supply a Context before any path
 * that uses it.
 */
package com.galtedor.adsdk.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galtedor.adsdk.base.AdConfig;
import com.galtedor.adsdk.base.AdDownloadParams;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.ApkFileUtils;
import com.galtedor.adsdk.comm.AppUtil;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.okdownload.DownloadTask;
import com.galtedor.okdownload.OkDownload;
import com.galtedor.okdownload.StatusUtil;

import app.permissions.AppContext;

import java.io.File;

public class DownloadManager {

    /**
     * Application context, set once by init and null before that. The toast handler,
     * notifications, APK file lookups and the install and launch paths all read it, so init has to
     * run first.
     */
    private Context context;



    /**
     * Handler on the main looper. It shows a short toast for messages with what == 1 whose obj is
     * the text, and deleteTaskFile and postToMain post their work through it.
     */
    private Handler mainHandler;

    /**
     * Only SingletonHolder calls this, so one instance exists per class loader. The handler is
     * built here, so it exists before init sets the context.
     */
    private DownloadManager() {
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Only what == 1 is handled, and obj must be a String; a wrong type throws
                    // ClassCastException, which the inner catch logs so nothing escapes on the
                    // main thread.
                    if (msg.what == 1) {
                        try {
                            String tips = (String) msg.obj;
                            Toast toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                }

            }
        };

        logging.LogConfig.setLevel(2);

    }

    /**
     * Returns null when the task has no TaskAttachment under its id tag; callers such as
     * updateTaskInternal then skip pause and resume.
     */
    private DownloadNotifier getNotifier(DownloadTask task) {
        TaskAttachment taskAttachment = getTaskAttachment(task);
        DownloadNotifier downloadNotifier = null;
        if (taskAttachment != null) {
            downloadNotifier = taskAttachment.getNotifier();
        }
        return downloadNotifier;
    }

    /**
     * The attachment lives under a tag keyed by the task's own id, as set in startDownload; a
     * missing tag or any other object type gives null.
     */
    private TaskAttachment getTaskAttachment(DownloadTask task) {
        TaskAttachment taskAttachment = null;
        Object obj = task.getTag(task.getId());
        if (obj != null && obj instanceof TaskAttachment) {
            taskAttachment = (TaskAttachment) obj;
        }
        return taskAttachment;
    }

    /**
     * Posts the notification under apkId, which replaces any earlier notification with that id. A
     * null builder is ignored, and failures from the system service are only logged.
     */
    private void showNotification(int apkId, NotificationCompat.Builder builder) {
        if (builder != null) {
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(apkId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, this starts the task: it tags it PAUSE and then enqueues it with the
     * attachment's notifier as its listener. taskAttachment must be non-null whenever task is,
     * because it is dereferenced without a check; an exception here propagates to startDownload,
     * whose catch turns it into NO_ELIGIBLE. Unless isSilently is set, a trace event is sent when
     * the request's config has tracing enabled.
     */
    private void stopTaskAndReport(
            DownloadTask task,
            TaskAttachment taskAttachment,
            AdDownloadParams request,
            String url,
            String packageName,
            boolean isSilently) {
        if (task != null) {
            // PAUSE overwrites any earlier DELETE, so isDeleted reads false for a task that is
            // queued again after a cancel.
            pauseTask(task);
            task.enqueue(taskAttachment.getNotifier());
        }

        if (!isSilently) {
            try {
                // Trace failures, including a null request, are swallowed, so they cannot undo the
                // enqueue above.
                AdConfig send = request.getConfig();

                if (send != null&&send.isTraceEnabled()){
                    DownloadCallbackManager.getInstance().sendDownloadTrace(url,packageName,send.downloadType,send);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * The holder class is initialised on first call, and JVM class initialisation guarantees a
     * single construction without explicit locking.
     */
    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }


    /**
     * True only for a non-null task whose state tag (key 100000) holds DELETE, which is written by
     * markDeleted during cancelDownloadTask.
     */
    public boolean isDeleted(DownloadTask task) {
        boolean isDelete = task != null && TaskState.DELETE.equals(task.getTag(100000));
        return isDelete;
    }


    /**
     * 设置暂停状态
     *
     * @param task
     */
    public void pauseTask(DownloadTask task) {
        // Has the same effect as markPaused: it writes PAUSE under key 100000 and overwrites any
        // earlier state. The task must be non-null.
        task.addTag(100000, TaskState.PAUSE);
    }

    /**
     * 设置暂停状态
     *
     * @param task
     */
    public void markPaused(DownloadTask task) {
        task.addTag(100000, TaskState.PAUSE);
    }

    /**
     * 设置删除状态
     *
     * @param task
     */
    public void markDeleted(DownloadTask task) {
        // After this, isDeleted returns true until stopTaskAndReport writes PAUSE over it.
        task.addTag(100000, TaskState.DELETE);
    }


    /**
     * 记录已经安装的    包名 和  apk地址
     *
     * @param url
     * @param packageName
     */
    public void recordInstalledPackage(String url, String packageName) {
        // Both values must be non-empty; otherwise nothing is recorded.
        if (!TextUtils.isEmpty(packageName)&&!TextUtils.isEmpty(url)) {
            DownloadRecordManager.getInstance().saveInstalledPackage(url,packageName);
        }
    }


    /**
     * Reads the AdDownloadParams from the same id-keyed attachment; updateTaskInternal needs them
     * to restart the download on resume.
     */
    private AdDownloadParams getAdRequest(DownloadTask task) {
        AdDownloadParams adRequest = null;
        Object obj = task.getTag(task.getId());
        if (obj != null && obj instanceof TaskAttachment) {
            adRequest = ((TaskAttachment) obj).getAdParams();
        }
        return adRequest;
    }


    /**
     * The File is captured first. Deletion is posted to the main looper and from there handed to
     * the shared thread pool, so it runs after messages already queued on the main thread and off
     * that thread. A null file is skipped, and failures are only logged.
     */
    private void deleteTaskFile(DownloadTask task) {
        try {
            final File taskFile = task.getFile();
            mainHandler.post(new Runnable() {
                public void run() {
                    threads.ThreadPool.getExecutor().execute(new Runnable() {
                        public void run() {
                            try {
                                if (taskFile != null){
                                    taskFile.delete();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseTask(DownloadTask task) {
        // A null task is ignored.
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Every caller here passes a download URL as taskId. NotificationIdHelper maps it to the same
     * id that startDownload passes to the notifier's init, so this clears that task's
     * notification.
     */
    public void removeNotification(String taskId) {
        try {
            int notificationId = NotificationIdHelper
                    .getNotificationId(taskId);
            Logger.d("MhDownload", "----removeNotification---id---" + notificationId);
            NotificationManager notificationManager = (NotificationManager) AppContext.get(context).getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationIdHelper.cancel(notificationManager, notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除列表流程  下载任务
     *
     * @param task
     */
    public void saveTaskRecord(DownloadTask task, String packageName, int createType) {
        // Drops the task from DownloadTaskManager. When packageName is non-empty, it also records
        // the link between url and package with createType. A null task does nothing.
        if (task != null) {
            DownloadTaskManager.getInstance().removeTask(task);
            if (!TextUtils.isEmpty(packageName)) {
                //记录 连接 和 包名的关系！
                DownloadRecordManager.getInstance().saveTaskRecord(task.getUrl(), packageName, createType);
            }
        }
    }

    public void cancelDownload(String url) {
        // An id of -1 means that when no task is found for url, no cancel event is sent and no
        // notification is removed.
        cancelDownloadTask(url, -1);
    }
    /**
     * 取消下载任务
     *
     * @param url
     * @param id
     */
    public void cancelDownloadTask(String url, final int id) {
        // The outcome depends on the task's status. With no task, a cancel event is sent and the
        // notification cleared only when id != -1. UNKNOWN reports the cancel and unregisters the
        // task without cancelling it. IDLE also wipes the breakpoint and the file. Any other
        // status has its data cleaned up, but the callback, notification and registration are left
        // untouched here.
        DownloadTask task = DownloadTaskManager.getInstance().findTask(url);
        // 存在task
        Logger.d("MhDownload", (id+"")+ "cancel  url=="+url);
        if (task != null) {
            Logger.d("MhDownload", "task != null");
            StatusUtil.Status status = StatusUtil.getStatus(task);
            // An UNKNOWN task is reported cancelled and unregistered, but it is not tagged or
            // cancelled, and its file is kept.
            if (status == StatusUtil.Status.UNKNOWN) {
                DownloadCallbackManager.getInstance().sendDownloadCancel(task.getUrl(),"");
                getInstance().removeNotification(url);
                DownloadTaskManager.getInstance().removeTask(task);
                return;
            }
            StatusUtil.Status status2 = StatusUtil.Status.IDLE;
            // 标记删除并取消任务
            markDeleted(task);
            releaseTask(task);
            //等待状态 直接删除
            if (status == status2) {
                try {
                    // Failures in these three steps are logged and do not stop the cancel event
                    // below.
                    OkDownload.with().breakpointStore().remove(task.getId());
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    deleteTaskFile(task);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                DownloadCallbackManager.getInstance().sendDownloadCancel(task.getUrl(),"");
                getInstance().removeNotification(url);
                DownloadTaskManager.getInstance().removeTask(task);
                return;
            }
            // Other statuses, such as RUNNING, get the same cleanup, but this method sends no
            // cancel event, removes no notification and does not call removeTask for them.
            try {
                OkDownload.with().breakpointStore().remove(task.getId());
                OkDownload.with().downloadDispatcher().cancel(task.getId());
                deleteTaskFile(task);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AdLog.d("MhDownload", "=====else===removeNotification===" + id);
            if (id != -1) {
                try {
                    DownloadCallbackManager.getInstance().sendDownloadCancel(url,"");
                    getInstance().removeNotification(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 描述：恢复或者暂停通知
     *
     * @param url
     * @param notificationId
     * @param flag
     */
    public void updateTask(String url, int notificationId, boolean flag) {
        // A flag of true pauses and false resumes; events are not silent.
        updateTaskInternal(url, notificationId, flag, false);
    }

    /**
     * Pause or resume needs a found task with a notifier and ad params whose status is not
     * completed; otherwise nothing happens, except that a missing task gets a cancel event and its
     * notification cleared. Resuming calls startDownload with isUpdate false, so it cannot come
     * back here. If the task is IDLE, that call enqueues it again through stopTaskAndReport.
     */
    public void updateTaskInternal(String url, int notificationId, boolean flag, boolean isSilently) {
        Logger.d("MhDownload", "----updateTask-------" + url);

        DownloadTask task = DownloadTaskManager.getInstance().findTask(url);  // 根据url获取task
        // 通知id由url计算
        int apkNotificationId = NotificationIdHelper.getNotificationId(url);
        if (task != null) { // task

            DownloadNotifier downloadNotifier = getNotifier(task);
            getTaskAttachment(task);

            AdDownloadParams adRequest = getAdRequest(task); // 获取广告请求信息
            if (downloadNotifier != null) { // 下载通知管理类
                if (adRequest != null) {  // 存在广告参数
                    if (!StatusUtil.isCompleted(task)) { // 任务没有完成
                        // Built before the branch but only shown on resume.
                        NotificationCompat.Builder b = downloadNotifier.createNotification();
                        if (flag) { // isPause
                            // 暂停
                            Logger.d("MhDownload", "----updateTask-----暂停--");
                            downloadNotifier.onPause(url);
                            // PAUSE is tagged before cancel, so the task reads as paused, not
                            // deleted, once it stops.
                            markPaused(task);
                            releaseTask(task);
                        } else {
                            // 恢复
                            downloadNotifier.onResume(url);
                            Logger.d("MhDownload", "----updateTask---恢复----");
                            // 弹通知
                            showNotification(apkNotificationId, b);
                            // 和下载管理类联动
                            startDownload(adRequest, false, false, isSilently, false);
                        }
                    } else {
                        Logger.w("MhDownload", "----updateTask----下载完成 不需要处理--");
                    }
                }
            }

        } else {
            AdLog.d("MhDownload", "==updateTask===else======" + apkNotificationId);
            try {
                // A cancel event is sent and the notification removed only when the helper returns
                // an id other than -1.
                if (apkNotificationId != -1) {
                    DownloadCallbackManager.getInstance().sendDownloadCancel(url,"");
                    getInstance().removeNotification(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Outcome of startDownload: ERROR for a null request, NO_ELIGIBLE when an exception was
     * caught, INSTALLED when the app was launched, DOWNLOAD_FINISH when a local APK was handed to
     * the installer, DOWNLOAD_TASK_HAD when a task for the url already existed, and NEW_TASK when
     * one was built and enqueued.
     */
    public enum DownloadResult {
        ERROR,
        NO_ELIGIBLE,
        INSTALLED,
        DOWNLOAD_FINISH,
        DOWNLOAD_TASK_HAD,
        NEW_TASK
        ;
    }
    /**
     * 下载开始
     * 已经安装 拉起
     * 下载完成 安装
     * 任务存在 不下载
     * 没下载任务 新建！
     *
     * @param request
     */
    public DownloadResult download(AdDownloadParams request) {
        // Plain download: no pause or resume toggle and no click event.
        return startDownload(request, false, false, false, false);
    }

    public DownloadResult downloadOrResume(AdDownloadParams request, boolean autoInstall) {
        return startDownload(request, autoInstall,
                false, false, false);
    }


    /**
     * 已经安装 拉起
     * 下载完成 安装
     * 任务存在 不下载  (没有进度)  遇到暂停的更改状态！
     * 没下载任务 新建！
     *
     * @param request
     */
    public DownloadResult startDownload(AdDownloadParams request, boolean autoInstall, boolean isUpdate, boolean isSilently, boolean isClickFromCover) {

        // The checks run in order and the first match wins: an installed package, then a readable
        // APK on disk, then an existing task, then a new task. Example: for a package that is not
        // installed, with no APK file and no task, the request reaches the builder below and
        // returns NEW_TASK. Once DownloadTaskManager finds that task, later calls return
        // DOWNLOAD_TASK_HAD, and with isUpdate true a RUNNING task is paused instead.
        try {
            Logger.d("MhDownload", "---------download----------------");

            // 拿到的信息
            if (request == null) {
                Logger.d("MhDownload", "---------download--------null--------");
                return DownloadResult.ERROR;
            }


            String downloadUrl = request.getUrl();
            //通过url 和包名 设置文件名！
            String fileName = ApkFileUtils.getFileName(downloadUrl, request.getPackageName());
            // A click event is sent only for cover clicks that are not silent; without a config,
            // the download type is reported as 0.
            if (isClickFromCover && !isSilently) {
                AdConfig send = request.getConfig();
                if(send != null){
                    DownloadCallbackManager.getInstance().sendClickDownload(downloadUrl, send.downloadType);
                }else {
                    DownloadCallbackManager.getInstance().sendClickDownload(downloadUrl, 0);
                }



            }
            // 拿到存入本地文件
            File apkFile = ApkFileUtils.getApkFile(context, fileName);


            String targetPkg = request.getPackageName();
            Logger.i("MhDownload", "apk pkg= " + targetPkg+"  fileName="+fileName);
            // An installed package is launched if it has a launch intent. Launch failures are
            // swallowed, and INSTALLED is still returned.
            if (!TextUtils.isEmpty(targetPkg) && AppUtil.isInstalled(context, targetPkg)) {
                try {
                    Logger.i("MhDownload", "installed pkg= " + targetPkg +"  start activity");
                    Intent intentTemp = null;
                    intentTemp = AppUtil.getLaunchIntent(context, targetPkg);

                    if (intentTemp != null) {
                        context.startActivity(intentTemp);
                    }
                } catch (final Throwable th) {

                }
                //已经安装 拉起
                return DownloadResult.INSTALLED;
            } else {
                // For a package that is not installed, a file whose package name can be read
                // counts as a finished download.
                String filePkg = ApkFileUtils.getApkPackageName(context, apkFile);

                Logger.i("MhDownload", "not install pkg= " + filePkg );
                if (!TextUtils.isEmpty(filePkg) && apkFile != null) {
                    // Any task for the url is cancelled and its notification cleared before either
                    // install attempt. If both attempts fail, execution falls through to the task
                    // lookup below with that task already cancelled.
                    DownloadTask tempTask = DownloadTaskManager.getInstance().getTask(downloadUrl);
                    ////已下载 未安装 清除正在下载任务！

                    if (tempTask != null) {
                        Logger.i("MhDownload", "removeNotification id" + tempTask.getId());
                        DownloadManager.getInstance().removeNotification(downloadUrl);
                        releaseTask(tempTask);
                    }
                    // installApk is tried first. On success it sends the finished event (only when
                    // a config exists) and records the install. installFromLocal is the fallback
                    // and returns DOWNLOAD_FINISH without either step.
                    if (ApkFileUtils.installApk(context, apkFile, true)) {
                        Logger.i("MhDownload", "installApkForFileExit= " + targetPkg );
                        //已下载 未安装 统一回调！
                        if(request.getConfig() != null){
                            DownloadCallbackManager.getInstance().sendHasBeenDownloadFinish(downloadUrl, targetPkg,request.getConfig().downloadType,request.getConfig());
                        }


                        //记录安装！
                        recordInstalledPackage(downloadUrl, targetPkg);
                        //已下载 未安装 安装
                        return DownloadResult.DOWNLOAD_FINISH;

                    } else if (ApkFileUtils.installFromLocal(context, targetPkg, apkFile)) {
                        Logger.d("MhDownload", "isToInstall   pkg= " + targetPkg + "   fileName=" + apkFile.getAbsolutePath());
                        //已下载 未安装 安装
                        return DownloadResult.DOWNLOAD_FINISH;
                    }
                }
            }
            // For an existing task, the result is DOWNLOAD_TASK_HAD whatever its status.
            DownloadTask task = DownloadTaskManager.getInstance().findTask(downloadUrl);
            Logger.d("MhDownload", "---------download-------getDownloadTask---------");
            if (task != null) {
                StatusUtil.Status status = StatusUtil.getStatus(task);
                StatusUtil.Status status2 = StatusUtil.getCompletedStatus(task);
                Logger.d("MhDownload", "---------download----------------" + status + "    completedStatus==" + status2);
                // A RUNNING task is paused through updateTask when isUpdate is set; without
                // isUpdate nothing changes.
                if (status == StatusUtil.Status.RUNNING) {//正在下载
                    Logger.d("MhDownload", "---------download-------正在下载---------" + downloadUrl);
                    if (isUpdate) {
                        Logger.d("MhDownload", "---------download-------修改暂停---------" + downloadUrl);
                        // 点击的暂停
                        updateTask(downloadUrl, task.getId(), true);
                    }
                } else if (status == StatusUtil.Status.IDLE) {//此时任务在暂停
                    //任务重修恢复
                    Logger.d("MhDownload", "---------download-------正在暂停---重修恢复下载------" + downloadUrl);
                    // An IDLE task is resumed through updateTask when isUpdate is set; otherwise
                    // it is enqueued again directly.
                    if (isUpdate) {
                        // 点击的恢复
                        Logger.d("MhDownload", "---------download-------修改下载---------" + downloadUrl);
                        updateTask(downloadUrl, task.getId(), false);
                    } else {
                        stopTaskAndReport(task, getTaskAttachment(task), request, downloadUrl, targetPkg, isSilently);
                    }
                } else if (status2 == StatusUtil.Status.IDLE) {
                    Logger.d("MhDownload", "---------download-------继续下载---------" + status2);
                    stopTaskAndReport(task, getTaskAttachment(task), request, downloadUrl, targetPkg, isSilently);

                } else if (status2 == StatusUtil.Status.UNKNOWN) {
                    Logger.d("MhDownload", "---------download-------新任务---------" + status2);
                    stopTaskAndReport(task, getTaskAttachment(task), request, downloadUrl, targetPkg, isSilently);
                }

                //有任务正在下载  不走新任务！
                return  DownloadResult.DOWNLOAD_TASK_HAD;
            }else if(!DownloadTaskManager.getInstance().hasTask(downloadUrl)){
                // Reached only when findTask found nothing and hasTask also reports no task. If
                // hasTask reports one, DOWNLOAD_TASK_HAD is returned below instead.
                Logger.d("MhDownload", "----download ---new task------------" + downloadUrl);


                // The new task uses one connection and delivers progress callbacks on the UI
                // thread at most every 200 ms. setPassIfAlreadyCompleted(false) makes an already
                // completed file download again instead of being skipped.
                DownloadTask.Builder builder = new DownloadTask.Builder(downloadUrl, ApkFileUtils.getDownloadDir(context));
                DownloadTask newTask = builder
                        .setFilename(fileName)
                        .setMinIntervalMillisCallbackProcess(200)
                        .setPassIfAlreadyCompleted(false)
                        .setConnectionCount(1)
                        .setAutoCallbackToUIThread(true)
                        .build();

                Logger.d("MhDownload", "----download ---new task----1--------" + downloadUrl);
                // The notifier gets the notification id derived from the url, the same id that
                // removeNotification and updateTaskInternal compute.
                DownloadNotifier notifier = new DownloadNotifier(context);
                notifier.init(request.getAdId(), NotificationIdHelper.getNotificationId(downloadUrl), downloadUrl, request.getIconUrl(), request.getAdType(), fileName);
                Logger.d("MhDownload", "----download ---new task------------" + downloadUrl);
                TaskAttachment taskAttachment = new TaskAttachment(newTask, request, notifier);
                // The attachment is tagged under the task id before stopTaskAndReport enqueues the
                // task, so getNotifier and getAdRequest can find it as soon as the task is queued.
                // The task is registered with DownloadTaskManager only after that.
                newTask.addTag(newTask.getId(), taskAttachment);
                stopTaskAndReport(newTask, taskAttachment, request, downloadUrl, targetPkg, isSilently);
                DownloadTaskManager.getInstance().addTask(newTask);
                //缓存新建的任务！
                return DownloadResult.NEW_TASK;
            }
            Logger.d("MhDownload", "----download ---exist------------");
            //有任务正在下载  不走新任务！
            return  DownloadResult.DOWNLOAD_TASK_HAD;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the try block threw.
        return DownloadResult.NO_ELIGIBLE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the first non-null ctx is kept, as its application context, and DownloadRecordManager
     * is initialised once with it. Later calls are ignored, and errors are swallowed.
     */
    public void init(Context ctx) {
        try {

            if (ctx != null && context == null) {
                context = ctx.getApplicationContext();
                DownloadRecordManager.getInstance().init(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the runnable on the main looper; posting errors are swallowed.
     */
    public void postToMain(Runnable runnable) {
        try {
            mainHandler.post(runnable);
        } catch (Exception e) {
        }
    }



    /**
     * 下载安装
     *
     */
    public DownloadResult downloadAndUpdate(AdDownloadParams request, boolean installApk) {
        // With isUpdate true, an existing RUNNING task pauses and an IDLE one resumes; no click
        // event is sent.
        return startDownload(request, installApk, true, false, false);
    }

    /**
     * Uses the same toggle as downloadAndUpdate, but passes isClickFromCover true and isSilently
     * false, so a click event is sent and trace reporting stays on.
     */
    public DownloadResult downloadAndUpdateSilently(AdDownloadParams request, boolean installApk) {
        return startDownload(request, installApk, true, false, true);
    }
    /**
     * No toggle. It passes isClickFromCover true and isSilently false, so a click event is sent
     * and trace reporting stays on.
     */
    public DownloadResult downloadSilently(AdDownloadParams request, boolean installApk) {
        return startDownload(request, installApk, false,false, true);
    }


    /**
     * Values stored under tag key 100000: pauseTask and markPaused write PAUSE, markDeleted writes
     * DELETE, and isDeleted compares against DELETE.
     */
    enum TaskState {
        NULL,
        /**
         * 下载中的
         */
        DOWNLOADING,
        /**
         * 暂停的
         */
        PAUSE,

        /**
         * 删除的
         */
        DELETE,
    }


}
