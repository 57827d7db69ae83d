/*
 * Abstract model behind a list of running downloads of type T. Subclasses load the list, control
 * single tasks (stop, clear with files, restart, load fee) or all tasks (pause, start, clear), and
 * report whether any are running and how many are unfinished. Results go back through
 * IDownloadingListener.
 */
package com.torbedor.iReader.batch.model;

import java.util.List;

public abstract class DownloadingModel<T>{

    public abstract void loadDownloadingList();

    /**
     * 删除当前任务
     */
    public abstract void stopDownload(T t);

    /**
     * 删除下载任务并移除文件
     */
    public abstract void onClearDownload(T t);

    public abstract void restartDownload(T t);

    public abstract void clearAllRunningTasks();

    public abstract void onPauseAllTasks();

    public abstract void onStartAllTasks();

    /**
     * 加载商品
     */
    public abstract void loadFee(T mbean);

    public abstract boolean isNoRunningTasks();

    /**
     * 获取未完成下载任务数
     */
    public abstract int getNoneFinishTaskCount();

    /**
     * Lifecycle hooks do nothing by default; subclasses override the ones they need.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }


    public interface IDownloadingListener<Generic>{
        void onLoadDownloadingList(List<Generic> list, int size);

        void onLoadIngListFailed();

        void updateItem(int pos, int percent, int status);

        void onAllFilesDeleted();
    }
}
