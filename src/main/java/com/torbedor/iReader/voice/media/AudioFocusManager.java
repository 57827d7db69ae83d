/*
 * Pauses and resumes an IFocusPlayer in response to audio focus changes, phone calls and headset
 * events. The constructor fetches the audio service, attaches the shared static phone listener and
 * registers the headset receiver with the application context. onDestroy detaches the phone
 * listener and unregisters the receiver, so each construction needs a matching onDestroy. Focus
 * events go through FocusChangeListener, which posts a FocusChangeTask that calls back into
 * player. The constructor does not request focus; the owner calls requestFocus and releaseFocus
 * around playback.
 */
package com.torbedor.iReader.voice.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

public class AudioFocusManager {

	/**
	 * Package-private so FocusChangeTask can reach the player through listener.manager.
	 */
	IFocusPlayer	player;
	private AudioManager	audioManager;
	/**
	 * Kept as a field because abandonAudioFocus must receive the same listener instance that
	 * requestAudioFocus registered.
	 */
	AudioManager.OnAudioFocusChangeListener	focusListener = new FocusChangeListener(this);
	/**
	 * Static: created once and reused by later instances until onDestroy clears it, so it keeps
	 * the outer instance, and that instance's player, that created it.
	 */
	private static PhoneCallListener			phoneListener; 
	private class PhoneCallListener extends PhoneStateListener {
		/**
		 * Set only when this listener paused a playing player on ringing. Returning to idle
		 * therefore restarts playback only if the call caused the pause and the player is not
		 * already playing.
		 */
		private boolean	pausedByCall;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (this.pausedByCall && !player.isPlaying()) {
					player.start();
					this.pausedByCall = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (player.isPlaying()) {
					player.pause();
					this.pausedByCall = true;
				}
				break;
			}
		}
	}

	public void onDestroy()
    {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) IreaderApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && phoneListener != null) {
                // LISTEN_NONE stops callbacks to the static listener before it is cleared. A
                // telephony failure is logged and does not prevent the receiver from being
                // unregistered below.
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        phoneListener = null;
        IreaderApplication.getInstance().unregisterReceiver(headsetReceiver);
    }

    // 注册广播
    public void registerBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        IreaderApplication.getInstance().registerReceiver(headsetReceiver, filter);
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A state of 0, which is also the default when the extra is missing, pauses a
                // playing player. Other states do nothing, so plugging in never resumes playback.
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                    case 0:
                        if (player.isPlaying()) {
                            player.pause();
                        }
                        break;
                }
            }
        }
    };

	public AudioFocusManager(IFocusPlayer player) {
		this.player = player;
		IreaderApplication instance = IreaderApplication.getInstance();
		this.audioManager = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
		try {
			TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				if (phoneListener == null) {
					 phoneListener = new PhoneCallListener();
				}
				telephonyManager.listen(this.phoneListener, 32);
			}
		} catch (Exception e) {
			LOG.e(e);
		}
        // Called after the try block, so a telephony failure still leaves the headset receiver
        // registered.
        registerBroadcast();
	}

	
	public void releaseFocus() {
		this.audioManager.abandonAudioFocus(this.focusListener);
	}

	public void requestFocus() {
		this.audioManager.requestAudioFocus(this.focusListener,3, AudioManager.AUDIOFOCUS_GAIN);
	}

	
}
