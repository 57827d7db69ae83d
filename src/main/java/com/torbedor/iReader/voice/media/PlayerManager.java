package com.torbedor.iReader.voice.media;

import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play state of the voice player and the listeners that follow it. The one instance is the
 * VoicePlayer.
 */
public class PlayerManager {
    private static final String TAG_STATE = "PlayerManager";

    private final List<NativeAdItem> callbacks = new ArrayList<>();
    private final Map<Integer, ChapterBean> lastChapters = new HashMap<>();
    private int playState = PlayerState.STOPED;
    public ChapterBean currentChapter;

    protected PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return VoicePlayer.getInstance();
    }

    public synchronized void addPlayerCallback(NativeAdItem callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            Collections.sort(callbacks, new WeightComparator<NativeAdItem>());
        }
    }

    public synchronized void removeCallback(NativeAdItem callback) {
        callbacks.remove(callback);
    }

    /**
     * Follows the external player: true is PLAYING, false is STOPED. Listeners hear about changes
     * only.
     */
    public void setPlaying(boolean playing) {
        setPlayState(playing ? PlayerState.PLAYING : PlayerState.STOPED);
    }

    protected void setPlayState(int state) {
        List<NativeAdItem> targets;
        synchronized (this) {
            if (playState == state) {
                return;
            }
            playState = state;
            targets = new ArrayList<>(callbacks);
        }
        for (NativeAdItem callback : targets) {
            callback.onPlayerStateChanged(currentChapter, TAG_STATE, state);
        }
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * The chapter last played for bookId, with its position, or null.
     */
    public synchronized ChapterBean getChapterBean(int bookId) {
        return lastChapters.get(bookId);
    }

    /**
     * Makes chapter the current one and remembers it as its book's last chapter.
     */
    public synchronized void setCurrentChapter(ChapterBean chapter) {
        currentChapter = chapter;
        if (chapter != null) {
            lastChapters.put(chapter.mBookId, chapter);
        }
    }
}
