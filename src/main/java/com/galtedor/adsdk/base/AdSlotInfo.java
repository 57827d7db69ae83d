/*
 * Holds one ad slot's type, index, click bean, id and key in public fields, all set by the
 * constructor without checks.
 */
package com.galtedor.adsdk.base;

import com.galtedor.adsdk.bean.ClickInfo;

/**
 * Simple container for ad slot metadata.
 */
public class AdSlotInfo {
    public int adType;
    public int slotIndex;
    public ClickInfo adBean;
    public String adId;
    public String adKey;

    public AdSlotInfo(int adType, int slotIndex, ClickInfo adBean, String adId, String adKey) {
        this.adType = adType;
        this.slotIndex = slotIndex;
        this.adBean = adBean;
        this.adId = adId;
        this.adKey = adKey;
    }
}
