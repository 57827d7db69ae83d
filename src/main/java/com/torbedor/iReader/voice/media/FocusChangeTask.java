/*
 * Applies one audio focus change to the manager's player. It uses the listener's pausedByFocus
 * flag so that a focus gain resumes only playback that an earlier focus loss paused.
 */
package com.torbedor.iReader.voice.media;

import android.media.AudioManager;

class FocusChangeTask implements Runnable
{
    final int focusChange;
    final FocusChangeListener listener;

    FocusChangeTask(final FocusChangeListener listener, final int focusChange) {
        super();
        this.listener = listener;
        this.focusChange = focusChange;
    }

    @Override
    public void run() {
        switch (this.focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                // Resumes only when the player is idle and a focus loss had paused it. For
                // example, a gain after the user paused manually finds pausedByFocus false, so
                // playback stays paused.
                if (this.listener.manager.player.isPlaying() || !this.listener.pausedByFocus) {
                    break;
                }
                this.listener.manager.player.start();
                this.listener.pausedByFocus = false;
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // Transient and permanent loss are handled alike: pause and remember it, so a later
            // gain resumes playback.
            case AudioManager.AUDIOFOCUS_LOSS: {
                if (this.listener.manager.player.isPlaying()) {
                    this.listener.manager.player.pause();
                    this.listener.pausedByFocus = true;
                    break;
                }
                break;
            }
            // A change of 0 stops rather than pauses and leaves pausedByFocus unchanged, so a
            // later gain does not restart playback.
            case 0: {
                if (this.listener.manager.player.isPlaying()) {
                    this.listener.manager.player.stop();
                    break;
                }
                break;
            }
        }
    }
}
