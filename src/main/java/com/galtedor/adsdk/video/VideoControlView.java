/*
 * Drives an overlay of play, mute, seek bar and remaining-time controls for a VideoPlayerView
 * supplied through setPlayer. The player reports its state through onPlayerStateChanged. That
 * method swaps icons, shows or hides the cover and center button, and starts or stops Runnables on
 * a main-thread Handler. The ticking Runnable sets the seek bar, and the seek bar's change
 * callback then rewrites the time text and forwards the position to the VideoEventListener. Clicks
 * and drags go back to the player according to its current state code. setPlayer has to come
 * before playback starts, because the ticking Runnable and the seek-bar callbacks read the player
 * directly.
 */
package com.galtedor.adsdk.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.DisplayConfig;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.video.view.BaseVideoControl;

import image.ListenerImageLoadTask;

public class VideoControlView extends BaseVideoControl implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "MhVideo";

    private Context context;

    private LinearLayout bottomLayout;

    private ImageView startButton;

    private SeekBar seekBar;

    private TextView timeText;

    private ImageView placeholderImage;

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread and may touch the
     * views. It is created by a field initializer, so it does not exist yet while initView runs
     * from the base constructor.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private VideoPlayerView player;

    private ImageView centerPlayButton;

    private VideoEventListener eventListener;
    /**
     * When false, setCenterPlayVisibility keeps the center button GONE whatever visibility is
     * asked for.
     */
    private boolean centerPlayEnabled = true;
    private ImageView muteButton;
    /**
     * Its autoPlay flag doubles as the sound state: setMuted writes it and isSoundOn reads it.
     */
    private VideoConfig videoInfo;
    private ReplayListener replayListener;

    /**
     * The last mute state passed to setMuted or setMute, or taken from the config's autoPlay flag
     * in bindVideoInfo.
     */
    boolean muted = false;


    /**
     * One-shot refresh of the remaining time and the bar. startLastTimeCount posts it one second
     * ahead when the seek-bar callback finds one whole second left.
     */
    private Runnable lastTimeRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            String time = TimeUtils.formatTime(duration - currentPosition);
            timeText.setText(time);
            updateProgress();
            AdLog.log(TAG, "lastTime currentPosition=" + currentPosition + " duration=" + duration);
        }
    };


    /**
     * Refreshes the remaining time and the bar, then reposts itself every 1000 ms. It keeps
     * running until removeCallbacks is called on it, as cancelProgressUpdates,
     * onStartTrackingTouch and states -1, 7 and 11 do.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            String time = TimeUtils.formatTime(duration - currentPosition);
            timeText.setText(time);
            updateProgress();
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * Hides the controls only if the bottom bar is visible. It is posted at once on state 3, and
     * 2500 ms after a tap on the overlay or the end of a drag.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (bottomLayout.getVisibility() == VISIBLE) {
                setControlsVisible(false);
            }
        }
    };


    /**
     * Delegates with no attributes and style 0; the base constructor then calls initView.
     */
    public VideoControlView(Context context) {
        this(context, null, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void startLastTimeCount() {
        // Removing first keeps at most one pending copy, so repeated calls push the refresh back
        // instead of stacking copies.
        handler.removeCallbacks(lastTimeRunnable);
        handler.postDelayed(lastTimeRunnable, 1000);
    }


    private void notifyVideoComplete() {
        Logger.d("VideoControl", "VideoControl onVideoPlayComplete");
        if (eventListener != null) {
            Logger.d("VideoControl", "VideoControl onVideoPlayComplete Ref");
            eventListener.onVideoComplete();
        }
    }

    private void notifyVideoStart() {

        Logger.d("VideoControl", "VideoControl onVideoPlayStart");
        if (eventListener != null) {
            Logger.d("VideoControl", "VideoControl onVideoPlayStart Ref");
            eventListener.onVideoStart();
        }
    }

    private void startProgressUpdates() {
        // Removing first keeps a single ticking chain, and posting with no delay gives an
        // immediate first refresh.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void stopLastTimeCount() {
        handler.removeCallbacks(lastTimeRunnable);
    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        centerPlayButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    private void updateProgress() {
        int currentPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        int bufferPercentage = player.getBufferPercent();

        // A zero duration leaves the bar untouched. The float math stops the multiply by 100 from
        // overflowing int, and the cast truncates: 15000 ms of 60000 gives 25. The buffer
        // percentage becomes the secondary progress as it is. Each setProgress also fires
        // onProgressChanged.
        if (duration != 0) {
            int progress = (int) ((float) currentPosition * 100 / duration);
            Logger.d(TAG, "progress==" + progress);
            AdLog.d("MHRV", "progress==" + progress);
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(bufferPercentage);
        }
    }

    private void notifyVideoPlaying(long duration, long position) {
        Logger.d("VideoControl", "VideoControl onVidePlay");
        if (eventListener != null) {
            Logger.d("VideoControl", "VideoControl onVidePlay Ref");
            eventListener.onVideoPlay(duration, position);
        }
    }

    public void cancelHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Maps each player state code to the overlay's look and to the Runnables that should run; any
     * code not listed changes nothing.
     */
    @Override
    public void onPlayerStateChanged(int state) {
        // 播放器状态码，其中 0 为 STATE_IDLE，2 为 STATE_PREPARED
        switch (state) {
            // -1: shows the idle look with the center button, and stops both ticking and
            // auto-hide.
            case -1:
                setCenterPlayVisibility(VISIBLE);
                handler.removeCallbacks(progressRunnable);
                handler.removeCallbacks(hideControlsRunnable);
                setControlsVisible(false);
                startButton.setImageResource(R.drawable.mh_sdk_video_play);
                break;
            // 3: removes the cover, shows the pause icon, starts ticking and posts the hide check
            // at once rather than delayed.
            case 3:
                placeholderImage.setVisibility(GONE);
                setCenterPlayVisibility(GONE);
                startButton.setImageResource(R.drawable.mh_sdk_video_pause);
                startProgressUpdates();
                handler.post(hideControlsRunnable);
                break;
            // 2: shows the remaining time once and keeps the controls up. The listener hears of
            // the position before it hears of the start.
            case 2:
                setCenterPlayVisibility(GONE);
                startButton.setImageResource(R.drawable.mh_sdk_video_play);

                int currentposition = player.getCurrentPosition();
                int duration = player.getDuration();
                String time = TimeUtils.formatTime(duration - currentposition);
                timeText.setText(time);

                notifyVideoPlaying(duration, currentposition);
                handler.removeCallbacks(hideControlsRunnable);
                setControlsVisible(true);
                notifyVideoStart();
                break;
            // 4 and 6 show the paused look but leave the ticking Runnable running.
            case 4:
            case 6:
                setCenterPlayVisibility(VISIBLE);
                startButton.setImageResource(R.drawable.mh_sdk_video_play);
                handler.removeCallbacks(hideControlsRunnable);
                setControlsVisible(true);
                break;
            // 7: stops ticking, keeps the controls up and reports completion only after the views
            // are set.
            case 7:
                setCenterPlayVisibility(VISIBLE);
                startButton.setImageResource(R.drawable.mh_sdk_video_play);
                handler.removeCallbacks(progressRunnable);
                handler.removeCallbacks(hideControlsRunnable);
                setControlsVisible(true);
                notifyVideoComplete();
                break;
            case 0:
                placeholderImage.setVisibility(VISIBLE);
                setCenterPlayVisibility(VISIBLE);
                break;
            case 5:
                setCenterPlayVisibility(GONE);
                startButton.setImageResource(R.drawable.mh_sdk_video_pause);
                break;
            case 1:
                setCenterPlayVisibility(GONE);
                break;
            // 11 only stops both Runnables and leaves every view as it is.
            case 11:
                handler.removeCallbacks(progressRunnable);
                handler.removeCallbacks(hideControlsRunnable);
                break;
            default:
                break;
        }
    }

    /**
     * Runs from the BaseVideoControl constructor, before this class's field initializers. So it
     * must not use the handler or the Runnables. The fields it sets keep their values only because
     * they have no initializer of their own.
     */
    @Override
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.mh_video_play_control, this, true);

        bottomLayout = (LinearLayout) findViewById(R.id.control_bottom_layout);
        startButton = (ImageView) findViewById(R.id.control_start_btn);
        seekBar = (SeekBar) findViewById(R.id.control_seekbar);
        timeText = (TextView) findViewById(R.id.mh_control_time);
        placeholderImage = (ImageView) findViewById(R.id.mh_placeiv);
        centerPlayButton = (ImageView) findViewById(R.id.control_center_play);
        muteButton = (ImageView) findViewById(R.id.mh_sdk_reward_mute);
        bindListeners();
    }

    /**
     * Returns the config's autoPlay flag as the sound state, and reports sound on while no config
     * is bound.
     */
    @Override
    public boolean isSoundOn() {
        // 声音判断
        if (videoInfo != null) {
            return videoInfo.isAutoPlay();
        }

        return true;
    }

    /**
     * Stops ticking and auto-hide, empties both layers of the bar and brings the cover back; the
     * player itself is not touched.
     */
    @Override
    public void reset() {
        cancelProgressUpdates();
        cancelHideControls();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        placeholderImage.setVisibility(View.VISIBLE);
    }

    /**
     * Seeks the player to its own duration; any exception is printed and ignored.
     */
    @Override
    public void replay() {
        try {
            if (player != null) {
                player.seekTo(player.getDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public VideoConfig getVideoInfo() {
        return videoInfo;
    }

    @Override
    public VideoPlayerView getPlayer() {
        return player;
    }

    /**
     * Disabling also hides the button at once. Enabling again shows nothing until the next
     * setCenterPlayVisibility call.
     */
    @Override
    public void setCenterPlayEnabled(boolean enabled) {
        this.centerPlayEnabled = enabled;
        if (!enabled) {
            setCenterPlayVisibility(View.GONE);
        }
    }

    @Override
    public void setEventListener(VideoEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The config's autoPlay flag takes the new mute value, so the next isSoundOn returns it and a
     * mute click flips back and forth. The button is selected while sound is on. A player must
     * already be set.
     */
    @Override
    public void setMuted(boolean muted) {
        if (videoInfo != null) {
            videoInfo.setAutoPlay(muted);
        }

        player.setMuted(muted, muted ? this.muted == muted : this.muted == muted);

        muteButton.setSelected(!muted);

        this.muted = muted;
    }

    @Override
    public void setTimeVisibility(int visibility) {
        if (timeText != null) {
            timeText.setVisibility(visibility);
        }
    }

    @Override
    public void setReplayListener(ReplayListener listener) {
        this.replayListener = listener;
    }

    @Override
    public void setCenterPlayVisibility(int visibility) {
        if (centerPlayEnabled) {
            if (centerPlayButton != null) {
                centerPlayButton.setVisibility(visibility);
            }
        } else {
            if (centerPlayButton != null) {
                centerPlayButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setMuteVisibility(int visibility) {
        if (muteButton != null) {
            muteButton.setVisibility(visibility);
        }
    }

    public void setControlsVisible(boolean visible) {

    }

    @Override
    public void setPlayer(VideoPlayerView player) {
        this.player = player;
    }

    public void cancelProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Dispatches by view id and player state. The outer try drops any exception, including one
     * raised when no player is set.
     */
    @Override
    public void onClick(View v) {
        try {
            // Center button: state 2 starts playback, state 0 starts the player, and any other
            // state asks the ReplayListener to restart. The button is hidden afterwards even if
            // that step threw.
            if (v.getId() == R.id.control_center_play) {
                try {
                    if (player.getState() == 2) {
                        Logger.d(TAG, "STATE_PREPARED");
                        player.startPlayback();
                    } else if (player.getState() == 0) {
                        Logger.d(TAG, "STATE_IDLE");
                        player.start();
                    } else {
                        Logger.d(TAG, "restart");
                        if (replayListener != null) {
                            replayListener.onRestart();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setCenterPlayVisibility(GONE);
                return;
            }

            // Mute button: flips the sound state read from the config.
            if (v.getId() == R.id.mh_sdk_reward_mute) {
                setMuted(!isSoundOn());
                return;
            }

            // A click on any other view counts only if it is this overlay itself and the player is
            // in state 3, 4, 5 or 6. It then toggles the controls and re-arms the 2500 ms
            // auto-hide.
            if (v.getId() != R.id.control_start_btn) {
                if (v == this) {
                    if (player.getState() == 3 || player.getState() == 4
                            || player.getState() == 5
                            || player.getState() == 6) {
                        setControlsVisible(bottomLayout.getVisibility() != VISIBLE);
                        handler.removeCallbacks(hideControlsRunnable);
                        handler.postDelayed(hideControlsRunnable, 2500);
                    }
                }
                return;
            }

            // Start button: states 3 and 5 pause, states 4, 6, -1 and 7 restart, and any other
            // state does nothing.
            if (player.getState() == 3 || player.getState() == 5) {
                try {
                    player.pauseIfPlaying();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            if (player.getState() == 4 || player.getState() == 6 || player.getState() == -1) {
                try {
                    player.restart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            if (player.getState() != 7) {
                return;
            }

            try {
                player.restart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on drags and also on each setProgress from updateProgress, so ticking updates the time
     * text and the listener through here. At 30000 ms, progress 95 gives 28500 and 1500 ms left,
     * so leftTime is 1 and the one-shot refresh is armed. Progress 97 leaves 900 ms, so leftTime
     * is 0 and the refresh is cancelled.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        int status = player.getState();
        Logger.d(TAG, "status=" + status);
        // In state 7 the listener gets the duration as the position.
        if (status == 7) {
            notifyVideoPlaying(player.getDuration(), player.getDuration());
        } else if (status == 3 || status == 4) {
            // The position comes from the bar's percent, not from the player, so it moves in 1%
            // steps.
            long time = (long) (player.getDuration() * seekBar.getProgress() / 100f);
            int duration = player.getDuration();
            String durationStr = TimeUtils.formatTime(duration - (int) time);
            timeText.setText(durationStr);
            int leftTime = (duration - (int) time) / 1000;
            Logger.d(TAG, "leftTime=" + leftTime);
            if (leftTime == 1) {
                startLastTimeCount();
            } else if (leftTime == 0) {
                // 结束后，自动停止倒计时
                AdLog.log(TAG, "not need lastTimeCount");
                stopLastTimeCount();
            }
            notifyVideoPlaying(duration, time);
        }
    }

    /**
     * Stops auto-hide and ticking so that a refresh cannot move the bar under the finger;
     * onStopTrackingTouch restarts both.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Maps the bar percent to milliseconds and seeks there, restarting first from state 4 or 6;
     * 50% of 60000 gives 30000. From state 7 with less than 100%, it pauses at the new point.
     * Exceptions are dropped.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (player.getState() == 6 || player.getState() == 4) {
                player.restart();
            }
            long newPosition = (long) (player.getDuration() * seekBar.getProgress() / 100f);
            player.seekTo((int) newPosition);
            if (player.getState() == 7 && seekBar.getProgress() < 100) {
                player.pauseIfPlaying();
            }
            handler.postDelayed(hideControlsRunnable, 2500);
            startProgressUpdates();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the config, center-crops the cover when its height/width beats
     * DisplayConfig.coverCropRatio, loads the cover URL into the placeholder and takes the mute
     * state from the autoPlay flag. A 1080x1920 cover has a ratio of 1.78. Any exception silently
     * skips the remaining steps.
     */
    public void bindVideoInfo(VideoConfig videoConfig, int imageWidth, int imageHeight) {
        this.videoInfo = videoConfig;
        try {
            if (videoConfig != null) {
                float cropRatio = DisplayConfig.coverCropRatio;
                if (placeholderImage != null) {
                    // 封面高宽比超过阈值时裁剪填充
                    if (imageWidth != 0 && imageHeight != 0 && (float) imageHeight / imageWidth > cropRatio) {
                        placeholderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            }
            final ListenerImageLoadTask listenerImageLoadTask = new ListenerImageLoadTask(placeholderImage);
            listenerImageLoadTask.loadImage(videoConfig.getCoverUrl());

            muted = videoConfig.isAutoPlay();
        } catch (Exception e) {
        }
    }

    // The Tanx feed video's overlay (NativeAdController): a mute button and the time left, over a
    // player of the network's own.

    /** Shows the sound as off (muted) or on, without a player of this view's own. */
    public void setMute(boolean muted) {
        if (muteButton != null) {
            muteButton.setSelected(!muted);
        }
        this.muted = muted;
    }

    /**
     * Replaces the listener that bindListeners set, so mute clicks no longer reach onClick or
     * setMuted.
     */
    public void setOnMuteClickListener(OnClickListener listener) {
        if (muteButton != null) {
            muteButton.setOnClickListener(listener);
        }
    }

    /**
     * A running ticking Runnable or seek-bar callback overwrites this text on its next update.
     */
    public void setTimeText(String text) {
        if (timeText != null) {
            timeText.setText(text);
        }
    }
}
