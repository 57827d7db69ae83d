// Stands in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler): the SDK calls
// these when the user taps or dismisses a push notification. The SDK's own handling does nothing here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }

    public void dismissNotification(Context context, UMessage uMessage) {
    }

    public void launchApp(Context context, UMessage uMessage) {
    }

    public void openActivity(Context context, UMessage uMessage) {
    }
}
