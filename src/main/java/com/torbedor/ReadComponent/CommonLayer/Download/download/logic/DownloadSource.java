/*
 * Base for per-type download sources: it keeps the type and album id given at construction plus a
 * main-looper Handler, and declares the download, chapter loading, reporting and id lookups each
 * subclass supplies. Pause and stop do nothing unless overridden.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import audiodownload.DownloadResult;

import callback.ActionCallback;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadSource {

    protected int bookId;
    protected int type;
    /**
     * Built on the main looper in the constructor, so subclasses can post listener callbacks to
     * the UI thread from any thread.
     */
    protected Handler handler;

    public DownloadSource(int type, int bookId) {
        this.type = type;
        this.bookId = bookId;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void download(boolean isOverlay, int chapterId, String bookName, int singleChapterCharge, ActionCallback<DownloadResult> listener);

    public abstract void downloadList(boolean isOverlay, ArrayList<Integer> chapterIds, String bookName, int singleChapterCharge, ActionCallback<DownloadResult> listener);

    @NonNull
    public abstract FileManager getFileManager();

    @NonNull
    public abstract PathProvider getPathProvider();

    public abstract void report(int bookId, String bookName, int type, String player);

    public abstract void loadBookInfo(int bookId, PluginRely.OnLoadBookInfoListener listener);

    //章节列表
    public abstract void loadChapters(int bookId, PluginRely.OnChapterLoadListener listener);

    public abstract void parseChapters(int serialNumber, int bookId, String result, PluginRely.OnChapterLoadListener listener);

    /**
     * Does nothing here; a source with running transfers overrides it, as AlbumDownloadSource does
     * by pausing AudioDownloadManager.
     */
    public void pause() {

    }

    public abstract void loadIds(ActionCallback<List<Integer>> listener);

    public abstract boolean isCached(int chapterId, int status);

    public void stop() {

    }
}
