package com.torbedor.iReader.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * The notification of something playing (a book read aloud, an audio book): its title, its
 * chapter and the previous, play/pause, next and exit buttons, which broadcast the subclass's
 * actions to the player. The show and update actions put it up (as a foreground service), the
 * clear action takes it down and ends the service. Extras: EXTRA_TITLE, EXTRA_TEXT, EXTRA_PLAYING.
 */
public abstract class AudioNotificationServiceBase extends Service {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_PLAYING = "playing";
    private static final String CHANNEL_ID = "audio_play";

    /** the screen the notification opens */
    public abstract Class getActivityClass();

    public abstract String getPlayAction();

    /** null when play toggles pause */
    public abstract String getPauseAction();

    /** null when play toggles resume */
    public abstract String getResumeAction();

    public abstract String getNextAction();

    public abstract String getPreviousAction();

    public abstract String getExitAction();

    public abstract String getClearAction();

    public abstract String getShowAction();

    public abstract String getUpdateAction();

    public abstract int getNotificationId();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (getShowAction().equals(action) || getUpdateAction().equals(action)) {
            startForeground(getNotificationId(), build(intent));
        } else if (getClearAction().equals(action)) {
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private Notification build(Intent intent) {
        boolean playing = intent.getBooleanExtra(EXTRA_PLAYING, false);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        String toggle = playing ? getPauseAction() : getResumeAction();
        builder.setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setOngoing(playing)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, getActivityClass()),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(button(android.R.drawable.ic_media_previous, "上一章", getPreviousAction(), 1))
                .addAction(button(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", toggle != null ? toggle : getPlayAction(), 2))
                .addAction(button(android.R.drawable.ic_media_next, "下一章", getNextAction(), 3))
                .addAction(button(android.R.drawable.ic_menu_close_clear_cancel, "退出", getExitAction(), 4));
        return builder.build();
    }

    private Notification.Action button(int icon, String title, String action, int requestCode) {
        PendingIntent pending = PendingIntent.getBroadcast(this, requestCode, new Intent(action).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(icon, title, pending).build();
    }
}
