package com.torbedor.ReadComponent.TtsModule.aiRadio.presenter;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one AI radio episode at a time on the device media player and tells the listeners
 * (the player page) of its state.
 */
public class AIRadioPlayManager {

    public interface AIAudioPlayListener {
        void onStatusChange();

        void onPrepared();

        void onError();

        void onCompletion();

        void onBufferingUpdate(int progress);
    }

    private static final String TAG = "AIRadioPlayManager";
    private static AIRadioPlayManager sInstance;

    private final List<AIAudioPlayListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private boolean prepared;
    private float speed = 1.0f;

    public static synchronized AIRadioPlayManager instance() {
        if (sInstance == null) {
            sInstance = new AIRadioPlayManager();
        }
        return sInstance;
    }

    public void addAIAudioPlayListener(AIAudioPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAIAudioPlayListener(AIAudioPlayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the episode at url from its beginning; it plays once prepared.
     */
    public void play(String url) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                prepared = true;
                applySpeed();
                m.start();
                for (AIAudioPlayListener l : new ArrayList<>(listeners)) {
                    l.onPrepared();
                }
                notifyStatus();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                notifyStatus();
                for (AIAudioPlayListener l : new ArrayList<>(listeners)) {
                    l.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                prepared = false;
                for (AIAudioPlayListener l : new ArrayList<>(listeners)) {
                    l.onError();
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                for (AIAudioPlayListener l : new ArrayList<>(listeners)) {
                    l.onBufferingUpdate(percent);
                }
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            LOG.e(e);
            for (AIAudioPlayListener l : new ArrayList<>(listeners)) {
                l.onError();
            }
        }
    }

    public void start() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            notifyStatus();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            notifyStatus();
        }
    }

    public void stop() {
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            prepared = false;
            old.release();
            notifyStatus();
        }
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (player == null || !prepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            boolean playing = player.isPlaying();
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (!playing) {
                player.pause();
            }
        } catch (Exception e) {
            LOG.E(TAG, "speed not applied: " + e);
        }
    }

    private void notifyStatus() {
        for (AIAudioPlayListener l : new ArrayList<>(listeners)) {
            l.onStatusChange();
        }
    }
}
