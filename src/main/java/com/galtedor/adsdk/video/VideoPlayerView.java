/*
 * Plays one video inside a FrameLayout by feeding a MediaPlayer into a TextureView surface and
 * tracking an integer state that each change reports to a BaseVideoControl. The expected order is
 * initLayout, then setController, which attaches the controller and calls start; start makes this
 * the view registered in VideoPlayerManager, releasing the one registered before, and creates the
 * audio manager, player and texture view. The first SurfaceTexture that becomes available opens
 * the player, and prepareAsync leads to onPrepared, which decides whether to start. Player
 * callbacks, window focus changes, restart and pauseIfPlaying then move the state, reopening goes
 * through ResetTask, and releasePlayer returns everything to state 0 so start can run again.
 */
package com.galtedor.adsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AudioFocusHelper;
import com.galtedor.adsdk.comm.DisplayConfig;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.comm.NetworkUtil;
import com.galtedor.adsdk.video.view.BaseVideoControl;
import com.galtedor.adsdk.video.view.VideoTextureView;

/**
 * Acts as its own surface and player listener: initTextureView and initMediaPlayer register this
 * instance, so every texture and player callback lands on the shared state field.
 */
public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    private VideoTextureView textureView;
    private ConstraintLayout container;
    private FrameLayout textureContainer;
    /**
     * Source of the VideoConfig (getVideoInfo) whose URL and wifi flag drive playback, and target
     * of every onPlayerStateChanged; many paths use it without a null check, so setController must
     * run before the player opens.
     */
    private BaseVideoControl videoController;
    /**
     * Full-size FIT_XY image that initLayout adds first, so it sits beneath the container.
     */
    private ImageView coverView;
    private VideoEventListener eventListener;
    private static final String TAG = GaltedorSDK.TAG_PREFIX + "MhVideo";
    // player state: 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering,
    // 6 buffering while paused, 7 completed, -1 error, 10/11 reopening
    private int state = 0;
    private int mode = 8;
    private Context context;
    /**
     * Video dimensions given to initLayout; getContainerParam reads them to size the texture and
     * controller areas, and onVideoSizeChanged does not update them.
     */
    private int videoWidth, videoHeight;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * Wraps surfaceTexture for the player; openMediaPlayer releases the previous one before making
     * a new one, and releasePlayer releases and clears it.
     */
    private Surface surface;
    /**
     * The first texture the TextureView produced, kept across detach and reattach because
     * onSurfaceTextureDestroyed returns false, and reused for every reopen until releasePlayer
     * releases it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Last percent from onBufferingUpdate; releasePlayer does not clear it, so it can still hold a
     * value from an earlier player.
     */
    private int bufferPercent;
    private AudioFocusHelper audioFocusHelper;
    /**
     * Gates the helper's focus request and abandon; it must be set before the first start, because
     * focus is requested once, when initAudioManager creates the audio manager.
     */
    private boolean audioFocusEnabled = true;
    /**
     * Read by getContainerParam, which runs only in initLayout and setController, so it must be
     * set before those calls to affect the texture and controller areas.
     */
    private boolean wideLayout = false;

    public VideoPlayerView(Context context) {
        this(context, null, 0);
    }

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }
    };

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public int getMode() {
        return mode;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns 0 before start, after release, or when the player throws; the exception goes to
     * reportError.
     */
    public int getCurrentPosition() {
        int p = 0;
        try {
            if (mediaPlayer != null) {
                p = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            reportError("MediaPlayer getCurrentPosition Exception", e);
        }
        return p;
    }

    /**
     * Same fallbacks as getCurrentPosition: 0 with no player or on an exception.
     */
    public int getDuration() {
        int d = 0;
        try {
            if (mediaPlayer != null) {
                d = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            reportError("MediaPlayer getDuration Exception", e);
        }
        return d;
    }

    /**
     * Picks the layout for the texture and controller areas from the initLayout dimensions. A
     * wider-than-tall video, e.g. 1280x720, gets full width and a height derived from the ratio
     * "1280:720"; a taller one, e.g. 720x1280, gets full height and a width from "720:1280" only
     * when wideLayout is set; a square size, 0x0, or a taller video without wideLayout fills the
     * parent. Every variant pins all four sides to the parent (id 0), so the area is centred.
     */
    private ConstraintLayout.LayoutParams getContainerParam() {
        ConstraintLayout.LayoutParams lp;
        if (videoWidth != 0 && videoHeight != 0 && videoWidth > videoHeight) {
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            lp.topToTop = 0;
            lp.bottomToBottom = 0;
            lp.leftToLeft = 0;
            lp.rightToRight = 0;
            lp.dimensionRatio = videoWidth + ":" + videoHeight;
        } else {
            if (videoHeight <= videoWidth || !wideLayout) {
                lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                lp.topToTop = 0;
                lp.bottomToBottom = 0;
                lp.leftToLeft = 0;
                lp.rightToRight = 0;
            } else {
                lp = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
                lp.topToTop = 0;
                lp.bottomToBottom = 0;
                lp.leftToLeft = 0;
                lp.rightToRight = 0;
                lp.dimensionRatio = videoWidth + ":" + videoHeight;
            }
        }
        return lp;
    }

    /**
     * Creates the TextureView once; on later starts the same instance is reattached by
     * attachTextureView.
     */
    private void initTextureView() {
        if (textureView == null) {
            textureView = new VideoTextureView(context);
            textureView.setSurfaceTextureListener(this);
        }
    }

    public BaseVideoControl getController() {
        return videoController;
    }

    /**
     * Current music-stream volume, or 0 when the audio manager is absent (before start or after
     * releasePlayer(true)) or the call throws.
     */
    public int getVolume() {
        int v = 0;
        try {
            if (audioManager != null) {
                v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Music-stream maximum, or 0 without an audio manager.
     */
    public int getMaxVolume() {
        int v = 0;
        if (audioManager != null) {
            v = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return v;
    }

    /**
     * Pauses from playing, prepared or completed (3, 2, 7) into paused (4), and from buffering (5)
     * into buffering-while-paused (6), notifying the controller each time. The state is updated
     * even if pause throws; other states are left unchanged.
     */
    public void pauseIfPlaying() {
        if (state == 3 || state == 2 || state == 7) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = 4;
            try {
                videoController.onPlayerStateChanged(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked after the first block, which never leaves state 5, so one call makes at most one
        // transition.
        if (state == 5) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = 6;
            try {
                videoController.onPlayerStateChanged(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the player without changing state or notifying the controller; a failure, e.g. when
     * no player exists yet, goes to reportError.
     */
    public void startPlayback() {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            reportError("preparedPLay Exception", e);
        }
    }

    /**
     * Full release, including audio focus; start uses it on the previously registered view.
     */
    public void releaseAll() {
        releasePlayer(true);
    }

    // Resets the given player off the main thread, then runs the callback.
    static class ResetTask extends AsyncTask<MediaPlayer, Void, Void> {
        public Runnable callback;

        public ResetTask(Runnable callback) {
            this.callback = callback;
        }

        /**
         * reset() returns the player to its idle state so the callback can call setDataSource on
         * it again; any exception is swallowed and the callback still runs.
         */
        @Override
        protected Void doInBackground(MediaPlayer... mediaPlayers) {
            try {
                MediaPlayer mediaPlayer = mediaPlayers[0];
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    AdLog.debug(TAG, "Task MediaPlayer reset success");
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs back on the main thread after the reset; the callback runs at most once and is then
         * cleared.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (callback != null) {
                    callback.run();
                    callback = null;
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Resumes or reopens the current player depending on state. Prepared (2) and paused (4) call
     * start and become playing (3), buffering-while-paused (6) calls start and becomes buffering
     * (5), and completed (7), error (-1) and every other state reset the player through ResetTask
     * and open it again on the stored SurfaceTexture. Without a player nothing happens, and
     * exceptions thrown here go to reportError.
     */
    public void restart() {
        if (mediaPlayer != null) {
            try {
                if (state == 2) {
                    mediaPlayer.start();
                    state = 3;
                    videoController.onPlayerStateChanged(state);
                } else if (state == 7) {
                    // After completion the player must be reset before setDataSource can be called
                    // again; state 10 is set even when no texture exists and no reopen happens.
                    try {
                        new ResetTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (surfaceTexture != null) {
                                        openMediaPlayer(surfaceTexture);
                                    }
                                    // Overwrites the 1 that openMediaPlayer just set; onPrepared
                                    // treats a previous state of 10 as a replay that may start
                                    // without wifi.
                                    state = 10;
                                    videoController.onPlayerStateChanged(state);
                                } catch (Exception e) {
                                    reportError("VideoResetAsync STATE_COMPLETED execute Exception", e);
                                }
                            }
                        }).execute(mediaPlayer);
                    } catch (Exception e) {
                    }
                } else if (state == 4) {
                    mediaPlayer.start();
                    state = 3;
                    videoController.onPlayerStateChanged(state);
                } else if (state == 6) {
                    mediaPlayer.start();
                    state = 5;
                    videoController.onPlayerStateChanged(state);
                } else if (state == -1) {
                    try {
                        new ResetTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    openMediaPlayer(surfaceTexture);
                                    state = 10;
                                    videoController.onPlayerStateChanged(state);
                                } catch (Exception e) {
                                    reportError("VideoResetAsync STATE_ERROR execute Exception", e);
                                }
                            }
                        }).execute(mediaPlayer);
                    } catch (Exception e1) {
                        reportError("VideoResetAsync else  Exception", e1);
                    }
                } else {
                    // Reached from 0, 1, 3, 5, 10 and 11, so even a playing video is reset and
                    // prepared again from the beginning; to onPrepared a previous state of 11 is
                    // not a replay, so without wifi it autostarts only when the config's
                    // isWifiAutoPlay is true.
                    new ResetTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                openMediaPlayer(surfaceTexture);
                                // State 11 marks a reopen from this branch.
                                state = 11;
                                videoController.onPlayerStateChanged(state);
                            } catch (Exception e) {
                                reportError("VideoResetAsync else execute Exception", e);
                            }
                        }
                    }).execute(mediaPlayer);
                }
            } catch (Exception e) {
                reportError("restart Exception", e);
            }
        }
    }


    /**
     * Runs only from state 0, so calls after the player has opened do nothing. It first pauses and
     * fully releases the view VideoPlayerManager holds, so that view gives up its player, then
     * registers itself and builds audio, player and texture in that order; opening waits for
     * onSurfaceTextureAvailable.
     */
    public void start() {
        try {
            if (state == 0) {
                if (VideoPlayerManager.getInstance().getVideoView() != null) {
                    VideoPlayerManager.getInstance().getVideoView().pauseIfPlaying();
                    VideoPlayerManager.getInstance().getVideoView().releaseAll();
                }
                VideoPlayerManager.getInstance().setVideoView(this);
                initAudioManager();
                initMediaPlayer();
                initTextureView();
                attachTextureView();
            }
        } catch (Exception e) {
            reportError("start Exception", e);
        }
    }


    /**
     * Also passed to the controller; setController passes it too, so the two calls can come in
     * either order.
     */
    public void setEventListener(VideoEventListener listener) {
        this.eventListener = listener;
        if (videoController != null) {
            videoController.setEventListener(eventListener);
        }
    }

    public void setWideLayout(boolean wide) {
        this.wideLayout = wide;
    }

    /**
     * Installs the controller: its replay listener resets and reopens the player, the old
     * controller view is removed, and the new one receives the event listener, is reset, bound to
     * this view and added over the texture area. It expects initLayout to have run, since
     * container is used directly; any exception is printed, and start is called afterwards either
     * way.
     */
    public void setController(BaseVideoControl controller) {
        try {
            if (controller != null) {
                // A replay always resets through ResetTask and sets state 10, whatever the current
                // state, reopening only when a texture exists, so onPrepared may then start it on
                // mobile data.
                controller.setReplayListener(new ReplayListener() {
                    @Override
                    public void replay() {
                        try {
                            Logger.debug(TAG, "--restart");
                            ResetTask task = new ResetTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (surfaceTexture != null) {
                                            openMediaPlayer(surfaceTexture);
                                        }
                                        state = 10;
                                        videoController.onPlayerStateChanged(state);
                                    } catch (Exception e) {
                                        Logger.error(TAG, "VideoResetAsyncTask", e);
                                    }
                                }
                            });
                            task.execute(mediaPlayer);
                        } catch (Exception e) {
                            Logger.error(TAG, "mMediaPlayer VideoResetAsyncTask", e);
                        }
                    }
                });
            }
            container.removeView(videoController);
            videoController = controller;
            if (eventListener != null) {
                videoController.setEventListener(eventListener);
            }
            videoController.reset();
            videoController.setPlayer(this);
            addControllerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();
    }

    /**
     * Builds the view tree: the cover image, then the container over it, then the texture holder
     * inside the container with getContainerParam's layout. Each call adds a new cover and
     * container, so it belongs once, before setController.
     */
    public void initLayout(int vw, int vh) {
        videoWidth = vw;
        videoHeight = vh;
        container = new ConstraintLayout(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverView, flp);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, lp);
        textureContainer = new FrameLayout(context);
        addFrameContainer();
    }

    /**
     * Chooses the container background from the given size: the blur drawable unless the video is
     * taller than wide, e.g. 720x1280 gets black while 1280x720 or 0x0 gets the drawable.
     * Exceptions, such as when initLayout has not run, are ignored.
     */
    public void setPlaceholderBackground(String coverUrl, int vw, int vh) {
        try {
            if (vw == 0 || vh == 0 || vh <= vw) {
                container.setBackgroundResource(R.drawable.mh_blur_img_bg);
            } else {
                container.setBackgroundColor(Color.BLACK);
            }
        } catch (Exception e) {
        }
    }

    public void setAudioFocusEnabled(boolean enabled) {
        this.audioFocusEnabled = enabled;
    }

    /**
     * Mutes with volume 0 or restores full volume 1 on both channels; does nothing without a
     * player.
     */
    public void setMuted(boolean mute, boolean Muted) {
        try {
            if (mediaPlayer != null) {
                if (mute) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }
            }
        } catch (Exception e) {
            reportError("MediaPlayer setVolume Exception", e);
        }
    }

    private void setVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    /**
     * Marks completion (7), tells the listener before the controller, and lets the screen turn off
     * again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug("MHRV", "mhvideo onCompletion");
        state = 7;
        if (eventListener != null) {
            eventListener.onVideoEnd();
            Logger.debug("MHRV", "mhvideo onVideoEnd");
        }
        videoController.onPlayerStateChanged(state);
        container.setKeepScreenOn(false);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * restart later reopens from state -1.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = -1;
        videoController.onPlayerStateChanged(state);
        return true;
    }

    /**
     * Maps player info to state: the first rendered frame means playing (3); buffering start
     * becomes 6 if paused (4 or 6) and 5 otherwise; buffering end returns 5 to 3 and 6 to 4. For
     * example, pausing during buffering gives 6, and the buffering end then settles it at 4
     * instead of resuming.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            state = 3;
            videoController.onPlayerStateChanged(state);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (state == 4 || state == 6) {
                state = 6;
            } else {
                state = 5;
            }
            videoController.onPlayerStateChanged(state);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (state == 5) {
                state = 3;
                videoController.onPlayerStateChanged(state);
            }
            // Checked after the first branch changed 5 to 3, so a single event never fires both.
            if (state == 6) {
                state = 4;
                videoController.onPlayerStateChanged(state);
            }
        }
        return true;
    }

    /**
     * Sets state 2 and tells the listener, then acts only when the window has focus and a
     * controller exists. On wifi it starts at once; otherwise it needs isWifiAutoPlay or a
     * previous state of 10, plus a connected network, and shows the centre play button in the
     * other cases. E.g. on mobile data after a plain open (previous state 1) with isWifiAutoPlay
     * false, the button appears and state stays 2. Starting also leaves state at 2 until onInfo
     * reports the first frame.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPrepared(MediaPlayer mp) {
        AdLog.debug(TAG, "onPrepared =" + hasWindowFocus());
        if (mp != null) {
            try {
                int previousState = state;
                state = 2;
                if (eventListener != null) {
                    eventListener.onVideoPrepared();
                }
                if (hasWindowFocus()) {
                    if (videoController != null) {
                        videoController.onPlayerStateChanged(state);
                        if (!NetworkUtil.isWifiConnected(context)) {
                            if (videoController.getVideoInfo().isWifiAutoPlay() || previousState == 10) {
                                if (!NetworkUtil.isNetworkConnected(getContext())) {
                                    videoController.setCenterPlayVisibility(View.VISIBLE);
                                } else {
                                    mp.start();
                                    if (eventListener != null) {
                                        eventListener.onVideoStart();
                                        AdLog.debug(TAG, "mhvideo onVideoStart");
                                    }
                                }
                            } else {
                                AdLog.debug(TAG, "mhvideo No Wifi Auto Play=" + previousState);
                                videoController.setCenterPlayVisibility(View.VISIBLE);
                            }
                        } else {
                            mp.start();
                            if (eventListener != null) {
                                eventListener.onVideoStart();
                                AdLog.debug(TAG, "mhvideo onVideoStart");
                            }
                        }
                    }
                } else {
                    // Stays in state 2; gaining focus later calls restart, which starts it.
                    AdLog.warn(TAG, "hasWindowFocus false ho not need play");
                }
            } catch (Exception e) {
                reportError("onPrepared media play error", e);
            }
        }
    }

    /**
     * E.g. a 720x1280 video gives 1280/720 ≈ 1.78 and reaches setVideoSize only if that is above
     * DisplayConfig.tallVideoRatio; any exception is ignored.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            int vWidth = mp.getVideoWidth();//如果此时视频的宽度是0,属于异常了
            int vHeight = mp.getVideoHeight();
            float ratio = DisplayConfig.tallVideoRatio;
            if (vWidth != 0 && vHeight != 0 && ((float) vHeight / (float) vWidth) > ratio) {//高宽比大于ratio的时候缩放下
                textureView.setVideoSize(width, height);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first texture is stored and opens the player; on any later call the stored texture is
     * handed back to the view with setSurfaceTexture, so the player's existing Surface stays the
     * one being drawn.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
            openMediaPlayer(surfaceTexture);
        } else {
            textureView.setSurfaceTexture(this.surfaceTexture);
        }
    }

    /**
     * Returning false tells TextureView not to release the texture, so it survives detachment;
     * releasePlayer releases it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Ignored in state 0. Gaining focus replays a completed video and resumes a prepared, paused
     * or failed one.
     * Losing focus pauses only while playing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (state != 0) {
            if (hasWindowFocus) {
                if (state != 7) {
                    if (state == 2 || state == 4 || state == 6 || state == -1) {
                        // This is also how a video prepared without focus (state 2) gets started.
                        restart();
                    }
                } else {
                    resumeController();
                }
            } else if (state == 3) {
                pauseIfPlaying();
            }
        }
    }

    /**
     * Added after textureContainer, so the controller draws above the video.
     */
    private void addControllerView() {
        container.addView(videoController, getContainerParam());
    }

    private void addFrameContainer() {
        container.addView(textureContainer, getContainerParam());
    }

    /**
     * Removing first lets the texture view be attached again after releasePlayer removed it or an
     * earlier start added it.
     */
    private void attachTextureView() {
        try {
            textureContainer.removeView(textureView);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            textureContainer.addView(textureView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no audio manager exists, i.e. on the first start and after
     * releasePlayer(true) cleared it, and each such run makes a new focus helper and requests
     * focus.
     */
    private void initAudioManager() {
        if (audioManager == null) {
            try {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                audioFocusHelper = new AudioFocusHelper(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        handleAudioFocusChange(focusChange);
                    }
                }, audioManager);
                requestAudioFocus();
            } catch (Exception e) {
                reportError("initAudioManager Exception", e);
            }
        }
    }

    /**
     * Skipped entirely when audioFocusEnabled is false.
     */
    private void requestAudioFocus() {
        try {
            if (audioFocusEnabled) {
                if (audioFocusHelper != null) {
                    AdLog.debug(TAG, "requestAudioFocus");
                    audioFocusHelper.requestFocus();
                } else {
                    AdLog.warn(TAG, "mhAudioFocusHelper = null");
                }
            }
        } catch (Exception e) {
            reportError("requestAudioFocus Exception", e);
        }
    }

    /**
     * Hands a completed video to the controller's replay; any failure is ignored.
     */
    private void resumeController() {
        try {
            if (videoController != null) {
                videoController.replay();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The helper abandons only when focus handling is enabled, but
     * audioManager.abandonAudioFocus(null) runs every time; releasePlayer calls this only while an
     * audio manager exists.
     */
    private void abandonAudioFocus() {
        try {
            if (audioFocusEnabled && audioFocusHelper != null) {
                AdLog.debug(TAG, "abandonAudioFocus");
                audioFocusHelper.abandonFocus();
            }
            audioManager.abandonAudioFocus(null);
        } catch (Exception e) {
            reportError("abandonAudioFocus Exception", e);
        }
    }

    /**
     * Creates the player once per release cycle and registers this view for all callbacks, so it
     * starts idle and ready for openMediaPlayer.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            } catch (Exception e) {
                reportError("initMediaPlayer Exception", e);
            }
        }
    }

    /**
     * Sets volume from focus changes and the controller's isSoundOn flag. On gain, isSoundOn false
     * gives full volume and true gives 0; on loss or transient loss both cases give 0; on a
     * duckable loss, isSoundOn false gives 0.1 and true leaves the volume unchanged. Without a
     * controller, or for other codes, nothing changes.
     */
    private void handleAudioFocusChange(int focusChange) {
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: // 1 获得焦点
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: //2 暂时获得焦点
                    AdLog.debug(TAG, "获得焦点");
                    if (videoController != null) {
                        if (!videoController.isSoundOn()) {
                            AdLog.debug(TAG, "get focus setVolume open");
                            setVolume(1.0f, 1.0f);
                        } else {
                            AdLog.warn(TAG, "get focus setVolume close ,mute=" + videoController.isSoundOn() + " not need volume");
                            setVolume(0.0f, 0.0f);
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS://-1 焦点丢失
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //-2 暂时丢失焦点
                    AdLog.debug(TAG, "焦点丢失");
                    if (videoController != null) {
                        if (!videoController.isSoundOn()) {
                            AdLog.debug(TAG, "loss focus setVolume close ,mute=" + videoController.isSoundOn());
                            setVolume(0.0f, 0.0f);
                        } else {
                            AdLog.warn(TAG, "loss focus setVolume close ,mute=" + videoController.isSoundOn() + " not need volume");
                            setVolume(0.0f, 0.0f);
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //-3 短暂丢失焦点
                    AdLog.debug(TAG, "此时需降低音量");
                    if (videoController != null) {
                        if (!videoController.isSoundOn()) {
                            setVolume(0.1f, 0.1f);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            reportError("handleAudioFocusChange Exception focusChange=" + focusChange, e);
        }
    }

    /**
     * Expects an idle player: new from initMediaPlayer or reset by ResetTask. It loads the
     * controller's URL, replaces the Surface, prepares asynchronously, applies the controller's
     * sound flag and sets state 1, after which onPrepared follows. Failures, e.g. setDataSource on
     * a player that was not reset, go to reportError, and one before the state assignment leaves
     * the state as it was.
     */
    private void openMediaPlayer(SurfaceTexture surfaceTexture) {
        try {
            mediaPlayer.setDataSource(videoController.getVideoInfo().getUrl());
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            videoController.setMuted(videoController.isSoundOn());
            state = 1;
            videoController.onPlayerStateChanged(state);
        } catch (Exception e) {
            reportError("openMediaPlayer prepareAsync Exception", e);
        }
    }

    /**
     * Logs, then forwards to the event listener when one is set.
     */
    private void reportError(String msg, Exception e) {
        AdLog.error(TAG, "msg=" + msg, e);
        if (eventListener != null) {
            eventListener.onError(msg, e);
        }
    }

    /**
     * Passes the position in milliseconds straight to the player; the state does not change and
     * the seek listener does nothing.
     */
    public void seekTo(int p) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(p);
            }
        } catch (Exception e) {
            reportError("MediaPlayer seekTo Exception", e);
        }
    }

    /**
     * Tears the view down to state 0: with releaseAudio it abandons focus and drops the audio
     * manager, then releases and clears the player, detaches the texture view, releases Surface
     * and SurfaceTexture, and resets the controller. Clearing these fields is what lets a later
     * start build a new player and onSurfaceTextureAvailable open it again; with releaseAudio
     * false the audio manager and its focus stay.
     */
    public void releasePlayer(boolean releaseAudio) {
        if (releaseAudio && audioManager != null) {
            abandonAudioFocus();
            audioManager = null;
        }
        if (mediaPlayer != null) {
            try {
                AdLog.debug(TAG, "MediaPlayer release");
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        try {
            textureContainer.removeView(textureView);
        } catch (Exception e) {
        }

        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            surface = null;
        }
        if (surfaceTexture != null) {
            try {
                surfaceTexture.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            surfaceTexture = null;
        }
        // State 0 is the only state in which start does anything.
        state = 0;
        mode = 8;
        try {
            if (videoController != null) {
                videoController.reset();
            }
        } catch (Exception e) {
            reportError("releasePlayer Exception", e);
        }
    }

    public int getBufferPercent() {
        return bufferPercent;
    }
}
