package com.galtedor.adsdk.video;

/**
 * Asked by the control overlay to play the video again from the start.
 */
public interface ReplayListener {

    void replay();

    /**
     * The center play button's restart goes the same way as a replay.
     */
    default void onRestart() {
        replay();
    }
}
