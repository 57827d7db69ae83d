package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.app.APP;

import java.util.HashMap;

/**
 * The app's IPlatform: events go to the behaviour analytics; the scanner is the capture page that
 * answers ACTION_CAPTURE, when one is installed.
 */
public class PluginPlatform implements IPlatform {

    public static final String ACTION_CAPTURE = "com.torbedor.iReader.action.CAPTURE";

    @Override
    public void event(String eventId, HashMap<String, String> params) {
        BEvent.event(eventId, params);
    }

    @Override
    public void startCaptureActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent capture = new Intent(ACTION_CAPTURE);
        capture.setPackage(activity.getPackageName());
        if (capture.resolveActivity(activity.getPackageManager()) == null) {
            APP.showToast("扫码功能不可用");
            return;
        }
        activity.startActivity(capture);
    }
}
