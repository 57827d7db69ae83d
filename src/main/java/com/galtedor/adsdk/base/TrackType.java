package com.galtedor.adsdk.base;

/**
 * Kinds of tracking URLs of an ad: the trackIndex of its video tracks and the convType of its
 * conversion tracks.
 */
public enum TrackType {
    VIDEO_START(0),
    VIDEO_CLOSE(1),
    VIDEO_FINISH(2),
    DPLINK_SUCCESS(3),
    DPLINK_FAIL(4),
    DOWNLOAD_START(5),
    DOWNLOAD_FINISH(6);

    private final int value;

    TrackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
