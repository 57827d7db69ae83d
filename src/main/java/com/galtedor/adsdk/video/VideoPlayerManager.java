/*
 * Keeps one shared, lazily created holder for the VideoPlayerView that most recently ran start,
 * which registers itself here after pausing and releasing the view registered before it.
 */
package com.galtedor.adsdk.video;

public class VideoPlayerManager {

    private static VideoPlayerManager instance;
    private VideoPlayerView videoView;

    public VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public VideoPlayerView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoPlayerView videoView) {
        this.videoView = videoView;
    }


    /**
     * isDestroy is passed straight to releasePlayer; only true also abandons audio focus and
     * forgets the view, so false leaves the view registered for a later start.
     */
    public void releaseVideoView(boolean isDestroy) {
        if (videoView != null) {
            try {
                videoView.releasePlayer(isDestroy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDestroy) {
                videoView = null;
            }
        }
    }

    public void release() {
        releaseVideoView(true);
    }
}
