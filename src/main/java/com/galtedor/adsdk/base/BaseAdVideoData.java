/*
 * Video ad data that extends the shared ad data with show and click URLs, a closed flag and one
 * listener for the video's lifecycle events. reportClick passes the screen size, the click details
 * and both URLs to the base class's innerReportClick.
 */
package com.galtedor.adsdk.base;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.bean.ClickInfo;
import com.galtedor.adsdk.comm.AppUtil;

/**
 * Video ad data with a listener and click reporting.
 */
public class BaseAdVideoData extends BaseAdData {
    public static final String VIDEO_DATA_TAG = GaltedorSDK.TAG_PREFIX + "BaseAdVideoData";
    private VideoAdListener adApi;
    public String showUrl;
    public String clickUrl;
    public boolean closed = false;

    public BaseAdVideoData(Context context) {
        super(context);
    }

    public VideoAdListener getAdApi() {
        return adApi;
    }

    public void setAdApi(VideoAdListener adApi) {
        this.adApi = adApi;
    }

    public void reportClick(ClickInfo clickInfo) {
        // The last argument is always true for video clicks; mContext comes from the base class.
        innerReportClick(AppUtil.getScreenWidth(mContext), AppUtil.getScreenHeight(mContext), clickInfo, clickUrl, showUrl, true);
    }

    /**
     * Callbacks for load, playback, show, click, skip, close and reward events; implementers must
     * define all eleven.
     */
    public interface VideoAdListener {
        public void onAdLoad();

        public void onVideoStart();

        public void onVideoPause();

        public void onVideoResume();

        public void onVideoComplete();

        public void onVideoError();

        public void onAdClick(ClickInfo clickInfo);

        public void onAdShow();

        public void onAdSkip();

        public void onAdClose();

        public void onReward();
    }

}
