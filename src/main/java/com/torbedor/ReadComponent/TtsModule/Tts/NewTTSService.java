/*
 * Supplies the audio notification base service with its TTS-specific pieces: the activity to open,
 * the action strings for play, next, previous and exit, the show, update and clear notification
 * actions, and notification id 3.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import com.torbedor.iReader.service.AudioNotificationServiceBase;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;

public class NewTTSService extends AudioNotificationServiceBase {
    /**
     * These three actions spell "ireader" in lowercase, while the play, next, previous and exit
     * strings use "iReader"; action strings are matched case-sensitively, so senders should use
     * these constants rather than retyping the text.
     */
    public static final String ACTION_SHOW_NOTIFICATION = "com.torbedor.ireader.tts.shownotification";
    public static final String ACTION_UPDATE_NOTIFICATION = "com.torbedor.ireader.tts.updatenotification";
    public static final String ACTION_CLEAR_NOTIFICATION = "com.torbedor.ireader.tts.clearnotification";
    /**
     * Returned by getNotificationId.
     */
    public static  final  int NOTIFICATION_ID = 3;

    @Override
    public Class getActivityClass() {
        return ClubPlayerActivity.class;
    }

    @Override
    public String getPlayAction() {
        return "com.torbedor.iReader.tts.play";
    }

    @Override
    public String getPauseAction() {
        // Pause and resume get no action: both return null, so only play, next, previous and exit
        // carry action strings of their own.
        return null;
    }

    @Override
    public String getResumeAction() {
        return null;
    }

    @Override
    public String getNextAction() {
        return "com.torbedor.iReader.tts.next";
    }

    @Override
    public String getPreviousAction() {
        return "com.torbedor.iReader.tts.pre";
    }

    @Override
    public String getExitAction() {
        return "com.torbedor.iReader.tts.exit";
    }

    @Override
    public String getClearAction() {
        return ACTION_CLEAR_NOTIFICATION;
    }

    @Override
    public String getShowAction() {
        return ACTION_SHOW_NOTIFICATION;
    }

    @Override
    public String getUpdateAction() {
        return ACTION_UPDATE_NOTIFICATION;
    }

    @Override
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

}
