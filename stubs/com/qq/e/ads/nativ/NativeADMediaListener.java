/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeADMediaListener: a feed ad's
 * video.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoStop();

    void onVideoClicked();

    void onVideoLoaded(int duration);
}
