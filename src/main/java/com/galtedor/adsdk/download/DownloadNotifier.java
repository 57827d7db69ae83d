package com.galtedor.adsdk.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galtedor.adsdk.base.AdDownloadParams;
import com.galtedor.okdownload.DownloadListener;
import com.galtedor.okdownload.DownloadTask;

import cause.EndCause;

/**
 * Listens to one ad download: shows its progress in a notification and hands start, progress,
 * finish and stop to the url's listeners (DownloadCallbackManager).
 */
public class DownloadNotifier implements DownloadListener {

    private static final String CHANNEL_ID = "mh_download";

    private final Context context;
    private String adId;
    private int notificationId;
    private String url;
    private String iconUrl;
    private int adType;
    private String fileName;
    private int progress;
    private boolean paused;

    public DownloadNotifier(Context context) {
        this.context = context;
    }

    public void init(String adId, int notificationId, String url, String iconUrl, int adType, String fileName) {
        this.adId = adId;
        this.notificationId = notificationId;
        this.url = url;
        this.iconUrl = iconUrl;
        this.adType = adType;
        this.fileName = fileName;
    }

    /**
     * The notification of the download as it stands (file name, percent, paused or not).
     */
    public NotificationCompat.Builder createNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null
                && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(fileName)
                .setContentText(paused ? "||" : progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(!paused && progress < 100);
    }

    public void onPause(String url) {
        paused = true;
        show();
        DownloadCallbackManager.getInstance().sendStop(url, "");
    }

    public void onResume(String url) {
        paused = false;
    }

    @Override
    public void taskStart(DownloadTask task) {
        paused = false;
        show();
        DownloadCallbackManager.getInstance().sendDownloadStart(url, fileName);
    }

    @Override
    public void fetchProgress(DownloadTask task, long currentOffset, long totalLength) {
        if (totalLength <= 0) {
            return;
        }
        int percent = (int) (currentOffset * 100 / totalLength);
        if (percent != progress) {
            progress = percent;
            show();
            DownloadCallbackManager.getInstance().sendProgressUpdate(url, percent);
        }
    }

    /**
     * A finished download is reported and leaves the manager's list (its package recorded); an
     * error stops it; a cancel (pause or delete) was reported by whoever cancelled.
     */
    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            progress = 100;
            DownloadManager.getInstance().removeNotification(url);
            DownloadCallbackManager.getInstance().sendDownloadFinished(url);
            Object attachment = task.getTag(task.getId());
            AdDownloadParams params = attachment instanceof TaskAttachment
                    ? ((TaskAttachment) attachment).getAdParams() : null;
            DownloadManager.getInstance().saveTaskRecord(task, params == null ? null : params.getPackageName(),
                    params == null || params.getConfig() == null ? 0 : params.getConfig().downloadType);
        } else if (cause == EndCause.ERROR) {
            paused = true;
            show();
            DownloadCallbackManager.getInstance().sendStop(url, "");
        }
    }

    private void show() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && notificationId != -1) {
            nm.notify(notificationId, createNotification().build());
        }
    }
}
