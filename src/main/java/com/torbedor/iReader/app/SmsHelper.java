package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends one text message and reports whether the radio accepted it.
 */
public class SmsHelper {

    private static final String ACTION_SMS_SENT = "com.torbedor.iReader.action.SMS_SENT";

    private static final AtomicInteger sSendCount = new AtomicInteger();

    /**
     * Told 1 when the message was sent, 0 when sending failed; obj is the tag given to sendSms.
     */
    public interface OnSendListener {
        void onSendResult(int which, Object obj);
    }

    /**
     * Sends content to destination. onError runs when the message cannot be handed to the system
     * at all (no SMS service or no permission); otherwise the listener gets the outcome.
     */
    public static void sendSms(String destination, String content, final OnSendListener listener, final Object tag,
                               Runnable onError) {
        final Context context = APP.getAppContext();
        try {
            SmsManager smsManager = SmsManager.getDefault();
            final String action = ACTION_SMS_SENT + "." + sSendCount.incrementAndGet();
            Intent sent = new Intent(action).setPackage(context.getPackageName());
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent, flags);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    context.unregisterReceiver(this);
                    if (listener != null) {
                        listener.onSendResult(getResultCode() == Activity.RESULT_OK ? 1 : 0, tag);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(action);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            try {
                smsManager.sendTextMessage(destination, null, content, sentIntent, null);
            } catch (RuntimeException e) {
                context.unregisterReceiver(receiver);
                throw e;
            }
        } catch (RuntimeException e) {
            if (onError != null) {
                onError.run();
            }
        }
    }
}
