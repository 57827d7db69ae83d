package com.torbedor.iReader.fileDownload.apk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.fileDownload.FileDownloadProperty;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads apps (APKs) into the download folder, resuming a paused one, and broadcasts each change
 * (ACTION_CHANGE, extras FileName and PackageName).
 */
public class ApkDownloadHelper {

    public static final String ACTION_CHANGE = "com.torbedor.iReader.download.Change";

    private static final Map<String, HttpChannel> running = new HashMap<>();

    public static void startDownload(Activity activity, final FileDownloadProperty property) {
        if (property == null || StringUtil.isEmpty(property.url) || StringUtil.isEmpty(property.fileName)) {
            return;
        }
        final String path = property.getFilePath();
        synchronized (running) {
            if (running.containsKey(path)) {
                return;
            }
            FileDownloadProperty known = FileDownloadManager.getInstance().getProperty(path);
            final FileDownloadProperty task = known != null ? known : property;
            FileDownloadManager.getInstance().putProperty(task);
            task.downloadStatus.state = FileDownloadProperty.STATE_DOWNLOADING;
            broadcast(task);
            HttpChannel channel = new HttpChannel();
            channel.setListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                    if (event == 0) {
                        finish(path, task, FileDownloadProperty.STATE_FAILED);
                    } else if (event == 7) {
                        task.downloadStatus.progress = 1;
                        finish(path, task, FileDownloadProperty.STATE_DONE);
                    }
                }
            });
            running.put(path, channel);
            channel.downloadResumable(task.url, path);
        }
        if (!property.silent) {
            APP.showToast("开始下载");
        }
    }

    public static void pauseDownload(Activity activity, FileDownloadProperty property) {
        if (property == null) {
            return;
        }
        String path = property.getFilePath();
        HttpChannel channel;
        synchronized (running) {
            channel = running.remove(path);
        }
        if (channel != null) {
            channel.cancel();
        }
        FileDownloadProperty task = FileDownloadManager.getInstance().getProperty(path);
        if (task != null) {
            task.downloadStatus.state = FileDownloadProperty.STATE_PAUSED;
            broadcast(task);
        }
    }

    private static void finish(String path, FileDownloadProperty task, int state) {
        synchronized (running) {
            running.remove(path);
        }
        task.downloadStatus.state = state;
        broadcast(task);
    }

    private static void broadcast(FileDownloadProperty task) {
        Intent intent = new Intent(ACTION_CHANGE);
        Bundle extras = new Bundle();
        extras.putString("FileName", task.fileName);
        extras.putString("PackageName", task.apkInfo == null ? "" : task.apkInfo.getPackageName());
        intent.putExtras(extras);
        ActionManager.sendBroadcast(intent);
    }
}
