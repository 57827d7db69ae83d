/*
 * Holds a track index and its tracking URLs in public fields. It keeps only the application
 * context, so no passed Activity is retained.
 */
package com.galtedor.adsdk.base;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Video tracking data.
 */
public class BaseAdVideoTrackData {
    public static final String VIDEO_TRACK_TAG = GaltedorSDK.TAG_PREFIX + "BaseAdVideoTrackData";
    public int trackIndex;
    public List<String> trackUrls = new ArrayList<>();
    private Context context;

    public BaseAdVideoTrackData(Context context) {
        this.context = context.getApplicationContext();
    }
}
