/*
 * Defines the abstract FrameLayout contract for a video overlay: a player to drive, player state
 * codes coming in, sound and mute, replay, listeners, and the visibility of the center play, mute
 * and time views. The constructor calls initView, so a subclass builds its views during super
 * construction, before its own field initializers run.
 */
package com.galtedor.adsdk.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galtedor.adsdk.video.ReplayListener;
import com.galtedor.adsdk.video.VideoConfig;
import com.galtedor.adsdk.video.VideoEventListener;
import com.galtedor.adsdk.video.VideoPlayerView;

public abstract class BaseVideoControl extends FrameLayout {

    public BaseVideoControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract void onPlayerStateChanged(int state);

    public abstract boolean isSoundOn();

    public abstract void reset();

    public abstract void replay();

    public abstract VideoConfig getVideoInfo();

    public abstract VideoPlayerView getPlayer();

    public abstract void setCenterPlayEnabled(boolean enabled);

    public abstract void setEventListener(VideoEventListener listener);

    public abstract void setMuted(boolean muted);

    public abstract void setTimeVisibility(int visibility);

    public abstract void setReplayListener(ReplayListener listener);

    public abstract void setCenterPlayVisibility(int visibility);

    public abstract void setMuteVisibility(int visibility);

    public abstract void setPlayer(VideoPlayerView player);

}
