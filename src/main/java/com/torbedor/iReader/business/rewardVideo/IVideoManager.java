/*
 * Entry points that show a reward video for a position and codeId and report back through
 * IVideoListener.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.app.Activity;

public interface IVideoManager {
    void showAd(Activity activity, String position, String codeId, IVideoListener iVideoListener);
    void showAd(Activity activity, boolean loadOnly, String position, String codeId, IVideoListener iVideoListener);
}
