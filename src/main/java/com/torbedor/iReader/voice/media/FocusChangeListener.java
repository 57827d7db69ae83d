/*
 * Receives audio focus changes and reposts each one as a FocusChangeTask through the application's
 * post. The pausedByFocus flag is shared by all tasks created from this listener.
 */
package com.torbedor.iReader.voice.media;

import android.media.AudioManager;

import com.torbedor.iReader.app.IreaderApplication;

class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener
{
    final AudioFocusManager manager;
    boolean pausedByFocus;

    FocusChangeListener(final AudioFocusManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        final FocusChangeTask task = new FocusChangeTask(this, focusChange);
        IreaderApplication.getInstance().post(task);
    }
}
