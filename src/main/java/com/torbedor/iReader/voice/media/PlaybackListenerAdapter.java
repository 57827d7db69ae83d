/*
 * Gives NativeAdItem implementers empty bodies for every playback callback, so a subclass
 * overrides only the events it needs. It also stores a weight that WeightComparator sorts on in
 * ascending order.
 */
package com.torbedor.iReader.voice.media;

import com.torbedor.iReader.voice.entity.ChapterBean;

public abstract class PlaybackListenerAdapter implements NativeAdItem {

    /**
     * Defaults to 1, whereas PlaybackReporter always reports 0. In an ascending WeightComparator
     * sort, the reporter therefore comes before adapters left at the default.
     */
    private int weight = 1;
    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public void loadFeeTasker(ChapterBean priority) {

    }

    @Override
    public void loadFeeTaskerFinish(ChapterBean priority) {

    }

    @Override
    public void loadPlayTasker(int bookId, int newChapter) {

    }

    @Override
    public void loadPlayTaskerFinish(ChapterBean priority, String token) {

    }

    @Override
    public void onMediaParepared(ChapterBean priority, int offset) {

    }

    @Override
    public void onCompletion(ChapterBean priority) {

    }

    @Override
    public void onMediaError(int i, int extra, Exception e) {

    }

    @Override
    public void onBufferingProgressChanged(ChapterBean priority, final int percentage) {

    }

    @Override
    public void onPlayPositionChanged(ChapterBean priority, int position) {

    }

    @Override
    public void onPlayerStateChanged(ChapterBean priority, String tag, int state) {

    }
    @Override
    public void cancel(int nBookID, int curChapterID) {

    }
}
