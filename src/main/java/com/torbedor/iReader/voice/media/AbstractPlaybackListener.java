/*
 * Declares the callbacks a playback listener subclass must supply: start, pause, stop, reset,
 * state and progress changes, buffering, chapter load, preparation, completion and error. It also
 * inherits PluginRely.OnOrderListener. The download, play and fee "loaded" callbacks also receive
 * the playtask.PlayTask involved.
 */
package com.torbedor.iReader.voice.media;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * 播放回调监听
 */
public abstract class AbstractPlaybackListener implements PluginRely.OnOrderListener {

    protected abstract void onStop();

    /**
     * 暂停播放时候需要处理的回调
     */
    protected abstract void onPause();

    /**
     * 播放时候需要处理的回调
     */
    protected abstract void onStart();

    /**
     * 播放状态改变
     */
    protected abstract void onStateChanged(ChapterBean bean);

    protected abstract void onChapterError(ChapterBean bean);

    /**
     * 章节播放结束处理，回调
     */
    protected abstract void onChapterCompleted(ChapterBean bean);

    /**
     * Media播放准备之后处理
     */
    protected abstract void onMediaPrepared(ChapterBean bean);

    /**
     * 在线媒体数据加载缓冲时回调
     */
    protected abstract void onBufferingChanged(int percent);

    protected abstract void onDownloadLoaded(playtask.PlayTask task, ChapterBean bean);

    protected abstract void onPlayLoaded(playtask.PlayTask task, ChapterBean bean);

    /**
     * 付费校验成功回调
     */
    protected abstract void onFeeLoaded(playtask.PlayTask task, ChapterBean bean);

    /**
     * 播放进度更新回调
     * @param position 当前播放位置
     * @param duration 当前章节播放总时长
     */
    protected abstract void onProgressUpdate(int position,int duration);

    /**
     * The only member that returns a value; each subclass decides whether the given book, chapter
     * and operation type may play.
     */
    protected abstract boolean canPlayChapter(int nBookID, int curChapterID, int opType);

    /**
     * 获取新章节之后处理
     */
    protected abstract void onChapterLoaded(ChapterBean chapter);

    protected abstract void onReset();
}
