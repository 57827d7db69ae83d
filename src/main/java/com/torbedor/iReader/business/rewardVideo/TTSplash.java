/*
 * Holds the no-fill code and its display message for ad responses.
 */
package com.torbedor.iReader.business.rewardVideo;

public class TTSplash {
    /**
     * 资源不足
     */
    public static final int API_NO_FILL = 100;
    public static final String API_NO_FILL_STR = "请求成功，但没有广告填充";
}
