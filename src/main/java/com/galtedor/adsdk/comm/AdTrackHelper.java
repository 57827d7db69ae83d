package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.bean.ClickInfo;

/**
 * Notes each click of an ad in the SDK log, with where it was pressed and released.
 */
public class AdTrackHelper {

    private static final String TAG = "AdTrackHelper";

    public static void reportAd(Context context, BaseAdData adData, ClickInfo clickInfo) {
        if (adData == null) {
            return;
        }
        String where = clickInfo == null ? "unknown"
                : clickInfo.downX + "," + clickInfo.downY + " -> " + clickInfo.upX + "," + clickInfo.upY;
        AdLog.debug(TAG, "click ad " + adData.ad_id + " at " + where);
    }
}
