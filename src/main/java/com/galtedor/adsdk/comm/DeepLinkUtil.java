package com.galtedor.adsdk.comm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad's quick app or app-market link; each returns whether an activity took it.
 */
public class DeepLinkUtil {

    private static final String TAG = "DeepLinkUtil";

    /** Opens a quick app link, in the given quick app engine package when one is named. */
    public static boolean openQuickApp(Context context, String link, String enginePackage) {
        return open(context, link, enginePackage);
    }

    /** Opens a market link, in the given store package when one is named. */
    public static boolean openMarket(Context context, String marketUrl, String storePackage) {
        return open(context, marketUrl, storePackage);
    }

    private static boolean open(Context context, String link, String targetPackage) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!TextUtils.isEmpty(targetPackage)) {
                intent.setPackage(targetPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdLog.error(TAG, "open failed: " + link, e);
            return false;
        }
    }
}
