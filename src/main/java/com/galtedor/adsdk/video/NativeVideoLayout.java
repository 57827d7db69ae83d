/*
 * Plays an ad video inside a TextureView, layered over a cover image and a blurred background,
 * with a mute toggle, a play button and an end card shown when the video finishes. When the view
 * is attached, initMediaPlayer builds a fresh MediaPlayer on a worker thread and then posts its
 * setup to the UI thread. startPlay then loads the URL on a worker, and onPrepared starts playback
 * only when the texture is visible. A draw listener resumes playback on later frames, while frame
 * updates, hide and pause callbacks, and focus loss pause it. Detaching releases the player and
 * the Surface. Events go to a weakly held AdListener, and onVideoStart/onVideoExposure fire at
 * most once per attachment.
 */
package com.galtedor.adsdk.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.base.AdParams;
import com.galtedor.adsdk.base.NativeVideoConfig;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.NetworkUtil;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.comm.ViewUtil;
import com.galtedor.adsdk.view.CustomNativeVideoView;

import java.lang.ref.WeakReference;

import executor.ThreadPool;
import image.ImageShape;
import image.ListenerImageLoadTask;
import image.BlurImageLoadTask;

public class NativeVideoLayout extends CustomNativeVideoView {
    public static final String TAG = GaltedorSDK.TAG_PREFIX + "MhSdkVideoLayout";
    private View rootView;
    private Context context;
    private MediaPlayer mediaPlayer;
    private View playButton;

    /**
     * Not the whole auto-play rule: canAutoPlay also returns true on Wi-Fi when this is false.
     */
    private boolean autoPlay;
    private String videoUrl;
    private boolean muted;

    /**
     * Only three states are used. It is set to IDLE by initMediaPlayer and release2, to PREPARED
     * by onPrepared, and to PLAYBACK_COMPLETED by the completion listener. startPlayer acts only
     * in PREPARED.
     */
    private int playState = VIDEO_IDLE;
    /**
     * Set by notifyPlayStart and cleared on detach, so start and exposure are reported once for
     * each attachment. It is written from callbacks and read across threads, hence volatile.
     */
    private volatile boolean startReported = false;
    private ViewGroup videoGroup;
    private ImageView muteButton;
    private TextureView textureView;
    private ImageView videoImage;
    private ImageView bgImage;
    private RelativeLayout endCardLayout;
    private ImageView coverImage;
    private static final int VIDEO_IDLE = 0;
    private static final int VIDEO_PREPARED = 2;
    private static final int VIDEO_PLAYBACK_COMPLETED = 5;

    private Surface surface;
    /**
     * Starts as true and is updated only by handleWindowFocus. tryResumePlay refuses to start
     * while it is false.
     */
    private boolean hasWindowFocus = true;
    /**
     * One of the three conditions in isVideoVisibleToUser, so a detached layout never auto-starts
     * from onPrepared.
     */
    private boolean attachedToWindow = false;
    /**
     * Stays null when no listener is given. Every notify method then does nothing.
     */
    private WeakReference<AdListener> listenerRef;
    /**
     * Built once and set on each new player, so every player created by initMediaPlayer shares the
     * same completion handling.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    /**
     * A mediated feed ad's video (NativeAdController), heard through a VideoListener. The
     * listener's adapter is held here, as the layout holds its listener weakly.
     */
    public NativeVideoLayout(Context context, AdParams params, VideoListener listener) {
        // Passes a null listener so the main constructor leaves listenerRef null. The adapter is
        // then installed in its place.
        this(context, params, (AdListener) null);
        videoListenerAdapter = adapt(listener);
        listenerRef = videoListenerAdapter == null ? null : new WeakReference<>(videoListenerAdapter);
    }

    private AdListener videoListenerAdapter;

    /**
     * Maps each AdListener callback onto the VideoListener; onVideoExposure becomes onPlaying. A
     * null listener yields a null adapter, so no events are sent.
     */
    private static AdListener adapt(final VideoListener listener) {
        if (listener == null) {
            return null;
        }
        return new AdListener() {
            @Override
            public void onVideoError(int error) {
                listener.onError(error);
            }

            @Override
            public void onVideoStart() {
                listener.onStart();
            }

            @Override
            public void onVideoEnd() {
                listener.onEnd();
            }

            @Override
            public void onVideoComplete() {
                listener.onComplete();
            }

            @Override
            public void onVideoExposure() {
                listener.onPlaying();
            }

            @Override
            public void onMuteChanged(boolean muted) {
                listener.onMuteChanged(muted);
            }
        };
    }

    public NativeVideoLayout(Context context, NativeVideoConfig videoConfig, AdListener listener) {
        super(context);
        this.context = context;
        listenerRef = null;
        if (null != listener) {
            listenerRef = new WeakReference<>(listener);
        }
        autoPlay = videoConfig.autoPlay;
        AdLog.d(TAG, "new MhSdkVideoLayout");
        // Inflated without a parent, so the root gets explicit MATCH_PARENT params when added to
        // this layout.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.mh_sdk_native_video_layout, null);
        this.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Lifecycle hooks from the base view drive the player. Hide and pause pause it, attach
        // builds a new player, detach tears it down, and focus changes go through
        // handleWindowFocus.
        this.setViewCallback(new ViewCallback() {

            @Override
            public void onHide() {
                pausePlayer();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onPause() {
                pausePlayer();
            }

            @Override
            public void onAttachedToWindow() {
                try {
                    attachedToWindow = true;
                    AdLog.d(TAG, "onAttachedToWindow startPlayVideo");
                    // Runs on every attach, so a layout that is re-attached gets a new player and
                    // replays from the start.
                    initMediaPlayer();
                    // Paired with the removal on detach. While attached, every frame drawn calls
                    // tryResumePlay.
                    rootView.getViewTreeObserver().addOnDrawListener(drawListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDetachedFromWindow() {
                try {
                    attachedToWindow = false;
                    rootView.getViewTreeObserver().removeOnDrawListener(drawListener);
                    release2();
                    // Cleared after the release, so the next attachment reports
                    // onVideoStart/onVideoExposure again.
                    startReported = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                try {
                    handleWindowFocus(hasFocus);
                } catch (Exception e) {
                }
            }
        });

        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AdLog.d(TAG, "MediaPlayer onCompletion id=" + hashCode());
                try {
                    // A completion is handled only from PREPARED, and the state then moves to
                    // PLAYBACK_COMPLETED. From then on startPlayer refuses to run, so the draw
                    // listener does not restart the video behind the end card.
                    if (playState == VIDEO_PREPARED) {
                        notifyPlayComplete();
                        if (null != endCardLayout) {
                            AdLog.i(TAG, "onCompletion end page show");
                            endCardLayout.setVisibility(VISIBLE);
                        }
                        playState = VIDEO_PLAYBACK_COMPLETED;
                    } else {
                        AdLog.i(TAG, "onCompletion no VIDEO_PREPARED");
                    }
                } catch (Exception e) {

                }
            }
        };

        videoUrl = videoConfig.videoUrl;
        muted = videoConfig.muted;


        playButton = rootView.findViewById(R.id.mh_sdk_video_play);

        muteButton = rootView.findViewById(R.id.mh_sdk_native_mute);
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The selected state ends up equal to !muted after the flip. For example,
                    // muted=true gives setSelected(true) and then muted=false at volume 1, so
                    // selected means sound on.
                    if (muted) {
                        muteButton.setSelected(true);
                    } else {
                        muteButton.setSelected(false);
                    }
                    muted = !muted;
                    if (null != listenerRef) {
                        AdListener adListener = listenerRef.get();
                        if (null != adListener) {
                            adListener.onMuteChanged(muted);
                        }
                    }

                    // Affects only the current player. Players created later take their volume
                    // from muted in initMediaPlayer.
                    if (muted) {
                        setVolume(0.0F, 0.0F);
                    } else {
                        setVolume(1.0F, 1.0F);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same convention as the click handler: selected means the sound is on.
        muteButton.setSelected(!muted);

        // INVISIBLE, not GONE, so the button's space stays in the layout when it is hidden.
        if (videoConfig.showMuteButton) {
            muteButton.setVisibility(VISIBLE);
        } else {
            muteButton.setVisibility(INVISIBLE);
        }


        videoGroup = rootView.findViewById(R.id.mh_video_group);
        bgImage = rootView.findViewById(R.id.sdk_native_bg_iv);
        // Created here rather than taken from the layout. It is added after videoImage, so it
        // draws above the cover shown before the first frame.
        textureView = new TextureView(this.context);

        // Clears any children the layout file placed in the group, so it holds only the cover
        // image and the texture.
        if (videoGroup.getChildCount() > 0) {
            videoGroup.removeAllViews();
        }
        videoImage = new ImageView(this.context);
        //调整视频显示填充整个区域
        videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        videoGroup.addView(videoImage, createLayoutParams(videoConfig.videoWidth, videoConfig.videoHeight));
        videoGroup.addView(textureView, createLayoutParams(videoConfig.videoWidth, videoConfig.videoHeight));

        // The same cover URL fills the image behind the texture, a blurred copy in the background,
        // and the separate cover view. The last is loaded only when the URL is non-empty.
        ListenerImageLoadTask imageConfig1 = new ListenerImageLoadTask(videoImage);
        imageConfig1.loadImage(videoConfig.coverUrl);
        BlurImageLoadTask imageConfig2 = new BlurImageLoadTask(bgImage);
        imageConfig2.loadImage(videoConfig.coverUrl);
        String coverUrl = videoConfig.coverUrl;
        coverImage = rootView.findViewById(R.id.sdk_native_cover_iv);
        if (!TextUtils.isEmpty(coverUrl)) {
            ListenerImageLoadTask imageConfig3 = new ListenerImageLoadTask(coverImage);
            imageConfig3.loadImage(coverUrl);
        }

        endCardLayout = rootView.findViewById(R.id.sdk_video_endcard_rl);
        ImageView iconUrl = rootView.findViewById(R.id.sdk_video_endcard_icon_iv);
        String icoUrl = videoConfig.iconUrl;
        // The end-card icon loads only for a non-empty URL and is drawn as a circle.
        if (null != icoUrl && icoUrl.length() > 0) {
            ListenerImageLoadTask imageConfig4 = new ListenerImageLoadTask(iconUrl);
            imageConfig4.loadImage(icoUrl, ImageShape.Circle);
        }

        TextView appName = rootView.findViewById(R.id.sdk_video_endcard_title_tv);
        // Title and action text replace the layout's defaults only when they are non-empty.
        if (!TextUtils.isEmpty(videoConfig.title)) {
            appName.setText(videoConfig.title);
        }

        TextView desc = rootView.findViewById(R.id.sdk_video_endcard_action_tv);
        if (!TextUtils.isEmpty(videoConfig.actionText)) {
            desc.setText(videoConfig.actionText);
        }

        // A tap hides the button and starts loading the URL. onPrepared then starts playback if
        // the view is visible.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                startPlay(videoUrl);
            }
        });
        textureView.setSurfaceTextureListener(surfaceTextureListener);

    }

    /**
     * Bridges the texture's lifetime to the player. Whichever of the player and the Surface
     * appears second gets the two joined: here for an existing player, or in initMediaPlayer's
     * posted step.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                NativeVideoLayout.this.surface = new Surface(surface);
                if (null != mediaPlayer) {
                    try {
                        mediaPlayer.setSurface(NativeVideoLayout.this.surface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Error 120 is reported when the new Surface cannot be attached to the
                        // player.
                        notifyError(120);
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself. The Surface
            // wrapper in the field is released and cleared here.
            if (null != NativeVideoLayout.this.surface) {
                NativeVideoLayout.this.surface.release();
                NativeVideoLayout.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            try {
                // Each new frame checks visibility and pauses when the view is off screen. The
                // draw listener's tryResumePlay handles resuming.
                if (!isVideoVisibleToUser()) {
                    pausePlayer();
                }
            } catch (Exception e) {
            }

        }
    };

    /**
     * Does nothing while preparing, after completion or after release, because playState must be
     * PREPARED.
     */
    private void startPlayer() {
        AdLog.d(TAG, "MediaPlayer start");
        if (playState == VIDEO_PREPARED && null != mediaPlayer) {
            mediaPlayer.start();
            notifyPlayStart();
        }
    }


    /**
     * The end card is hidden first so a replay does not start behind it. The worker stops and
     * releases any earlier player, creates a new one in IDLE, then posts the wiring to the UI
     * thread. The listeners are set before startPlay, so prepareAsync cannot finish before
     * onPrepared is registered.
     */
    private void initMediaPlayer() {
        AdLog.d(TAG, "startPlayVideo");

        try {
            if (null != endCardLayout) {
                if (endCardLayout.getVisibility() == VISIBLE) {
                    endCardLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != mediaPlayer) {
                        try {
                            if (null != mediaPlayer) {
                                mediaPlayer.stop();
                            }
                        } catch (Exception e) {
                        }
                        try {
                            if (null != mediaPlayer) {
                                AdLog.i(TAG, "startPlayVideo MediaPlayer release() by Reset");
                                mediaPlayer.setOnPreparedListener(null);
                                mediaPlayer.setOnCompletionListener(null);
                                mediaPlayer.setSurface(null);
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        } catch (Exception e) {
                        }
                    }

                    playState = VIDEO_IDLE;
                    mediaPlayer = new MediaPlayer();

                    // getHandler returns null when the view is not attached. In that case the new
                    // player is left unconfigured and no playback starts.
                    Handler handler = getHandler();
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (null != mediaPlayer) {
                                        try {
                                            // If the texture is not available yet,
                                            // onSurfaceTextureAvailable attaches the Surface
                                            // later.
                                            if (null != surface) {
                                                mediaPlayer.setSurface(surface);
                                            }
                                        } catch (Exception e) {
                                        }
                                        try {
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(final MediaPlayer mp) {
                                                    AdLog.d(TAG, "onPrepared isAttachToWindow=" + attachedToWindow);
                                                    // The state is set before the visibility check. A
                                                    // player prepared while off screen can then be
                                                    // started later by tryResumePlay or a focus gain.
                                                    playState = VIDEO_PREPARED;
                                                    try {
                                                        if (mediaPlayer != mp) {
                                                            AdLog.i(TAG, "######onPrepared Exception######## mediaPlayer=" + mediaPlayer + "  mp=" + mp);
                                                        }
                                                        // Starts only when visible. The isPlaying check
                                                        // together with startReported keeps the start from
                                                        // being reported twice.
                                                        if (isVideoVisibleToUser()) {
                                                            if (!mediaPlayer.isPlaying()) {
                                                                mp.start();
                                                                notifyPlayStart();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mediaPlayer.setOnCompletionListener(completionListener);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                @Override
                                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                                    // Returning true marks every error as handled, so
                                                    // MediaPlayer does not go on to call the completion
                                                    // listener for it. Code -38 is left out of the log
                                                    // and is not reported.
                                                    if (what != -38) {
                                                        AdLog.d(TAG, "MediaPlayer    onError=" + what);
                                                        notifyError(what);
                                                    }
                                                    return true;
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Applies the current mute flag, since the mute button
                                            // only changes the volume of a player that already
                                            // exists. A failure is reported as error 100.
                                            if (muted) {
                                                mediaPlayer.setVolume(0.0f, 0.0f);
                                            } else {
                                                mediaPlayer.setVolume(1.0f, 1.0f);
                                            }
                                        } catch (Exception e) {
                                            notifyError(100);
                                        }
                                    }
                                    // Auto-play is allowed when the flag is set or the device is
                                    // on Wi-Fi. For example, autoPlay=false on mobile data shows
                                    // the play button instead.
                                    if (canAutoPlay(autoPlay)) {
                                        playButton.setVisibility(GONE);
                                        startPlay(videoUrl);
                                    } else {
                                        playButton.setVisibility(VISIBLE);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        AdLog.i(TAG, "handler is null");
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * A zero width or height fills the parent. Otherwise the view is pinned to all four edges with
     * ratio "w:h" and the longer side matches the parent. For 1280x720 the width is MATCH_PARENT
     * and the height (0) is derived as width*720/1280; for 720x1280 the height matches and the
     * width is derived.
     */
    private ConstraintLayout.LayoutParams createLayoutParams(int videoWidth, int videoHeight) {
        ConstraintLayout.LayoutParams layoutParams;
        if (videoWidth == 0 || videoHeight == 0) {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            if (videoWidth >= videoHeight) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            } else {
                layoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
            }
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        }
        return layoutParams;
    }

    /**
     * Visible only when the texture passes ViewUtil.isViewVisible, is shown in the view hierarchy,
     * and the layout is attached.
     */
    private boolean isVideoVisibleToUser() {
        boolean visible = ViewUtil.isViewVisible(textureView);
        boolean shown = textureView.isShown();
        return visible && shown && attachedToWindow;
    }

    /**
     * Sends onVideoComplete before onVideoEnd. This is called only from the completion listener
     * when the state is PREPARED.
     */
    private void notifyPlayComplete() {
        try {
            AdLog.d(TAG, "onVideoPlayComplete");
            if (null != listenerRef) {
                AdListener adListener = listenerRef.get();
                if (null != adListener) {
                    AdLog.d(TAG, "onVideoPlayComplete");
                    adListener.onVideoComplete();
                    adListener.onVideoEnd();
                } else {
                    AdLog.d(TAG, "native onVideoPlayStart mListener is null");
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * startReported turns repeated calls from onPrepared, startPlayer and resumes into one
     * onVideoStart followed by one onVideoExposure.
     */
    private void notifyPlayStart() {
        AdLog.d(TAG, "onVideoPlayStart");
        AdLog.d(TAG, "nad  onVideoPlayStart");
        try {
            if (!startReported) {
                startReported = true;
                AdLog.d(TAG, "onDraw onVideoPlayStart");
                if (null != listenerRef) {
                    AdListener adListener = listenerRef.get();
                    if (null != adListener) {
                        AdLog.d(TAG, "native onVideoPlayStart mListener");
                        adListener.onVideoStart();
                        adListener.onVideoExposure();
                    } else {
                        AdLog.d(TAG, "native onVideoPlayStart mListener is null");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses only a player that is playing, so calls during preparation or after release do
     * nothing. A failed pause is reported as error 104.
     */
    private void pausePlayer() {
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(104);
                }
            }
        } catch (Exception e) {
        }
    }


    public View getContentView() {
        return rootView;
    }

    /**
     * Hiding uses INVISIBLE, matching the constructor, so the layout does not shift.
     */
    public void setMuteButtonVisible(boolean b) {
        try {
            if (null != muteButton) {
                if (b) {
                    muteButton.setVisibility(VISIBLE);
                } else {
                    muteButton.setVisibility(INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Changes only the current player; values are MediaPlayer gains, 0 for silent and 1 for full
     * volume. A missing player makes this a no-op.
     */
    public void setVolume(float v1, float v2) {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.setVolume(v1, v2);
            }
        } catch (Exception e) {

        }
    }

    /**
     * setDataSource and prepareAsync run on a worker thread; the result arrives in onPrepared.
     * Nothing happens if the player has not been created yet. Error 101 is reported when
     * submitting the task or loading fails.
     */
    public void startPlay(final String surl) {
        try {
            // The attached check only logs; loading goes ahead either way.
            if (attachedToWindow) {
                Logger.d(TAG, "startPlay update listener");
            }
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdLog.d(TAG, "MediaPlayer  startPlay");
                        if (null != mediaPlayer) {
                            // setDataSource requires a player that has not been given a source
                            // yet. A second startPlay on the same player therefore throws, and
                            // error 101 is reported.
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(surl);
                            mediaPlayer.prepareAsync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyError(101);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(101);
        }
    }


    /**
     * The parameter shadows the field. It returns true when the flag is set, and otherwise only on
     * Wi-Fi.
     */
    public boolean canAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            return true;
        } else {
            if (NetworkUtil.isWifi(context)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Runs on every draw through drawCheckRunnable. It needs a player, window focus, visibility
     * and a paused player, and startPlayer also needs the PREPARED state.
     */
    public void tryResumePlay() {
        try {
            boolean visible = isVideoVisibleToUser();
            if (null != mediaPlayer && hasWindowFocus && visible) {
                if (!mediaPlayer.isPlaying()) {
                    AdLog.i(TAG, "onLayoutDraw");
                    startPlayer();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Holds its Runnable weakly, so the ViewTreeObserver's reference to this listener does not
     * keep the layout alive through the runnable.
     */
    static class WeakDrawListener implements ViewTreeObserver.OnDrawListener {

        WeakReference<Runnable> runnableRef;

        public WeakDrawListener(Runnable runnable) {
            runnableRef = new WeakReference<>(runnable);
        }

        @Override
        public void onDraw() {
            try {
                if (null != runnableRef) {
                    Runnable runnable = runnableRef.get();
                    if (null != runnable) {
                        runnable.run();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * This field is the strong reference that keeps the runnable alive for as long as the layout
     * exists.
     */
    private Runnable drawCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                tryResumePlay();
            } catch (Exception e) {
            }
        }
    };

    private WeakDrawListener drawListener = new WeakDrawListener(drawCheckRunnable);

    /**
     * Receives the layout's own codes and MediaPlayer's error codes (the onError "what" value).
     * The layout's codes are 100 for volume, 101 for load, 102 for release, 104 for pause, 105 for
     * resume on focus, 106 for pause on focus loss, and 120 for the surface.
     */
    protected void notifyError(int errorCode) {
        AdLog.d(TAG, "onVideoPlayError   error=" + errorCode);
        AdLog.d(TAG, "nad  onVideoPlayError" + errorCode);
        try {
            if (null != listenerRef) {
                AdListener adListener = listenerRef.get();
                if (null != adListener) {
                    adListener.onVideoError(errorCode);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Focus is recorded even without a player so that tryResumePlay respects it later. Gaining
     * focus resumes a visible, prepared player; losing it pauses directly.
     */
    public void handleWindowFocus(final boolean hasFocus) {
        AdLog.d(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
        hasWindowFocus = hasFocus;

        if (null != mediaPlayer) {
            if (hasFocus) {
                if (isVideoVisibleToUser()) {
                    try {
                        if (!mediaPlayer.isPlaying()) {
                            startPlayer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyError(105);
                    }
                }
            } else {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    notifyError(106);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The draw listener and Surface are released on the calling thread, and the player is stopped
     * and released on a worker. The Surface field is cleared, so onSurfaceTextureDestroyed does
     * not release it again.
     */
    public void release2() {
        try {
            if (null != rootView) {
                rootView.getViewTreeObserver().removeOnDrawListener(drawListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdLog.d(TAG, "release Native Video =" + hashCode());
        if (null != surface) {
            surface.release();
        }
        surface = null;
        // Resetting to IDLE makes startPlayer and the completion listener ignore the player being
        // torn down.
        playState = VIDEO_IDLE;
        if (null != mediaPlayer) {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed stop is reported as error 102, but release is still
                            // attempted below.
                            notifyError(102);
                        }
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.setOnPreparedListener(null);
                                mediaPlayer.setOnCompletionListener(null);
                                mediaPlayer.setSurface(null);
                                mediaPlayer.release();
                                AdLog.i(TAG, "MediaPlayer release by releaseMediaPlayer()");
                            } else {
                                AdLog.i(TAG, "releaseMediaPlayer mMediaPlayer = null");
                            }
                        } catch (Exception e) {
                            try {
                                AdLog.e(TAG, "MediaPlayer release Exception", e);
                                e.printStackTrace();
                                notifyError(102);
                            } catch (Exception e2) {
                                // the player reference is kept when error reporting itself fails
                                e2.printStackTrace();
                                return;
                            }
                        }
                        try {
                            // Cleared after release, so pausePlayer, setVolume and tryResumePlay
                            // become no-ops until the next initMediaPlayer.
                            mediaPlayer = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback order from the layout: onVideoStart then onVideoExposure on the first start,
     * onVideoComplete then onVideoEnd on completion. onMuteChanged fires on each mute tap and
     * onVideoError on each reported code.
     */
    public interface AdListener {
        void onVideoError(int error);

        void onVideoStart();

        void onVideoEnd();

        void onVideoComplete();

        void onVideoExposure();

        void onMuteChanged(boolean muted);
    }

    /** What a mediated feed ad's video tells NativeAdController. */
    public interface VideoListener {
        void onStart();

        void onComplete();

        void onPlaying();

        void onEnd();

        void onMuteChanged(boolean mute);

        /**
         * Receives the same codes as AdListener.onVideoError, forwarded unchanged by the adapter.
         */
        void onError(int code);
    }
}
