/*
 * Contract a video player exposes. start takes one or more URLs as varargs, while play, pause,
 * seekTo and stop control playback. getPosition and getDuration report progress as longs, and
 * setVolume takes a percentage.
 */
package com.torbedor.iReader.module.idriver.video;

/**
 * 播放器要对外提供的接口
 */
public interface IVideoView {
    void start(String... url);

    void play();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void seekTo(int position);

    void setVolume(int percent);

    long getPosition();

    long getDuration();

    void setCallback(IVideoCallback callback);

    void setSpeed(float speed);

    void onConfigurationChanged(boolean isFullScreen);

    void setTitle(String title);

    void setImmersive(boolean isImmersive);
}
