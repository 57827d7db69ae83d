package com.galtedor.adsdk.bean;

/**
 * Shake parameters handed to a shake widget: threshold (accuracy, m/s^2), longest gap between
 * steps in ms, steps needed, and behavior (1 lets the shake fire more than once).
 */
public class ShakeInfo {

    public int accuracy;
    public int interval;
    public int shakeNum;
    public int behavior;
    public boolean blockShake;

    public ShakeInfo(int accuracy, int interval, int shakeNum, int behavior) {
        this.accuracy = accuracy;
        this.interval = interval;
        this.shakeNum = shakeNum;
        this.behavior = behavior;
    }

    public ShakeInfo(int accuracy, int interval, int shakeNum, int behavior, boolean blockShake) {
        this(accuracy, interval, shakeNum, behavior);
        this.blockShake = blockShake;
    }
}
