/*
 * Holds conversion URLs and a conversion type in public fields. It keeps only the application
 * context, so no passed Activity is retained.
 */
package com.galtedor.adsdk.base;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversion tracking data.
 */
public class BaseAdConvData {
    public static final String CONV_DATA_TAG = GaltedorSDK.TAG_PREFIX + "BaseAdConvData";
    public List<String> convUrls = new ArrayList<>();
    public int convType;
    private Context context;

    public BaseAdConvData(Context context) {
        this.context = context.getApplicationContext();
    }
}
