package com.galtedor.adsdk.comm;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.bean.ClickInfo;
import com.torbedor.net.HttpChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires an ad's tracking URLs (click links, video and conversion tracks) through the app's HTTP
 * layer, each as a GET with the ad's user agent when it has one.
 */
public class TrackUtil {

    private static final String TAG = "TrackUtil";

    /**
     * Fires every click link of the ad. The click position and keys are taken as given; the
     * links carry whatever the ad server put in them.
     */
    public static void reportClick(Context context, BaseAdData adData, int x, int y, ClickInfo clickInfo,
                                   List<String> clickLinks, String adKey, String curViewType) {
        if (clickLinks == null) {
            return;
        }
        String ua = adData == null ? null : adData.ua;
        for (String url : new ArrayList<>(clickLinks)) {
            reportTrack(context, url, ua);
        }
    }

    public static void reportTrack(Context context, String url, String ua) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            HttpChannel channel = new HttpChannel();
            if (!TextUtils.isEmpty(ua)) {
                channel.putHeader("User-Agent", ua);
            }
            channel.getLegacy(url);
        } catch (Exception e) {
            AdLog.error(TAG, "report track failed: " + url, e);
        }
    }
}
