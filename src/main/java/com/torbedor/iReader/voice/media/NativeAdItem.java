package com.torbedor.iReader.voice.media;

import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * A playback listener registered with the PlayerManager. Listeners are called in ascending weight
 * order (see WeightComparator).
 */
public interface NativeAdItem {
    int getWeight();

    void setWeight(int weight);

    void loadFeeTasker(ChapterBean priority);

    void loadFeeTaskerFinish(ChapterBean priority);

    void loadPlayTasker(int bookId, int newChapterId);

    void loadPlayTaskerFinish(ChapterBean priority, String token);

    void onMediaParepared(ChapterBean priority, int offset);

    void onCompletion(ChapterBean priority);

    void onMediaError(int what, int extra, Exception e);

    void onBufferingProgressChanged(ChapterBean priority, int percentage);

    void onPlayPositionChanged(ChapterBean priority, int position);

    void onPlayerStateChanged(ChapterBean priority, String tag, int state);

    void cancel(int bookId, int chapterId);
}
