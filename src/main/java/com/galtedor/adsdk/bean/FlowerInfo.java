package com.galtedor.adsdk.bean;

/**
 * Gift-rain ("flower") effect of an ad: its type, when it starts and how long it falls.
 */
public class FlowerInfo {

    /**
     * Rain style; 0 or below (the ad's default is -1) means the ad has no rain.
     */
    public int type;
    public int startDelay;
    public int animationTime;

    public FlowerInfo(int type, int startDelay, int animationTime) {
        this.type = type;
        this.startDelay = startDelay;
        this.animationTime = animationTime;
    }

    public boolean isValid() {
        return type > 0 && animationTime > 0;
    }

    @Override
    public String toString() {
        return "FlowerInfo{type=" + type + ", startDelay=" + startDelay + ", animationTime=" + animationTime + "}";
    }
}
