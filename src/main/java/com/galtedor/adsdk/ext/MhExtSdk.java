package com.galtedor.adsdk.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.view.layout.MhFrameLayout;
import com.torbedor.iReader.app.APP;

import java.security.MessageDigest;

/**
 * Helpers of the in-house ad SDK shared with the mediation adapters.
 */
public class MhExtSdk {

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** The application the SDK was started with, null before start. */
    public static Application getApplication() {
        return GaltedorSDK.getInstance().getApplication();
    }

    /** The activity in front, null when none is. */
    public static Activity getCurrentTopActivity() {
        return APP.getCurrActivity();
    }

    /** Lower-case hex MD5 of the text; "" for null text. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The SDK's frame layout a feed ad of a network without a container class of its own is put in. */
    public static ViewGroup getMhFrameLayout(Context context) {
        return new MhFrameLayout(context);
    }
}
