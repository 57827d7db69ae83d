package com.galtedor.adsdk.nativ;

import android.content.Context;
import android.view.View;

import com.galtedor.adsdk.base.BaseAdVideoData;
import com.galtedor.adsdk.bean.ClickInfo;

/**
 * A native (feed) ad. A shake on its shake view counts as a click at the view's centre.
 */
public class NativeAdData extends BaseAdVideoData {

    public NativeAdData(Context context) {
        super(context);
    }

    public void onShaked(View view, float x, float y, float z) {
        int centerX = view == null ? 0 : view.getWidth() / 2;
        int centerY = view == null ? 0 : view.getHeight() / 2;
        onClicked(centerX, centerY, ClickInfo.getDefault(), null, null);
    }
}
