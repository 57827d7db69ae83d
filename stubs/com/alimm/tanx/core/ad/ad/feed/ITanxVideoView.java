/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.ad.feed.ITanxVideoView: the player of a
 * feed video.
 */
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

public interface ITanxVideoView {

    View getVideoAdView(ITanxFeedVideoAdListener listener);

    void play();

    boolean isMute();

    void mute();

    void resumeVolume();
}
