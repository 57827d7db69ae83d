package com.galtedor.adsdk.video;

/**
 * The in-house SDK's reward-video ad of one slot, as an SDK answer (BaseSdkData) holds it.
 */
public class VideoAdImpl {
}
