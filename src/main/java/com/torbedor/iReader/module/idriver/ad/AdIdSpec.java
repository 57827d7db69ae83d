package com.torbedor.iReader.module.idriver.ad;

import androidx.annotation.IntRange;

/**
 * 不同广告类别的 广告位 id 组装和解析
 */
public class AdIdSpec {

    /**
     * The top 8 bits hold the ad type and the low 24 bits hold the id.
     */
    public final static int MODE_SHIFT = 24;             // adType & adId = adIdSpec
    private final static int MODE_MASK = 0xff << MODE_SHIFT;

    /**
     * @param adType 广告类别
     * @param adId   广告位 id
     * @return 广告位 id
     */
    public static int makeAdIdSpec(@IntRange(from = 0x0, to = 0xff) int adType, @IntRange(from = 0x00, to = 0xffffff) int adId) {

        // Only bits 24-31 of adType are kept, so a type already shifted by MODE_SHIFT, as in
        // AdIdSpecConst, passes through whole. For example, 0x01000000 with id 5 gives 0x01000005.
        // Types of 0x80 or more shifted make the result negative.
        return (adType & MODE_MASK) | (adId & (~MODE_MASK));
    }

    public static int getAdType(int adIdSpec) {

        // Returns the type still shifted, for example 0x01000005 gives 0x01000000, so it can be
        // compared directly with the AD_TYPE_* constants.
        return adIdSpec & MODE_MASK;
    }

    public static int getAdId(int adIdSpec) {

        // Keeps the low 24 bits, for example 0x01000005 gives 5.
        return adIdSpec & (~MODE_MASK);
    }
}
