/*
 * Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTAdConstant (the picture
 * layout that marks a video ad).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int IMAGE_MODE_VIDEO = 5;
}
