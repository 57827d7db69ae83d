package com.galtedor.adsdk.video;

/**
 * Playback events of the in-house video player, sent by VideoPlayerView and its control overlay.
 */
public interface VideoEventListener {

    void onVideoPrepared();

    void onVideoStart();

    void onVideoPlay(long duration, long position);

    void onVideoEnd();

    void onVideoComplete();

    void onError(String msg, Exception e);
}
