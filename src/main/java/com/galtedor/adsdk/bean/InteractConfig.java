package com.galtedor.adsdk.bean;

/**
 * The interaction effect an ad asks for (from the ad server): which widget the ad view shows and
 * the shake/slide parameters for it.
 */
public class InteractConfig {

    public static final int TYPE_CLICK = 1;
    public static final int TYPE_SLIDE = 2;
    public static final int TYPE_SHAKE = 3;
    public static final int TYPE_SHAKE_INTERACT = 4;

    /**
     * 1 click, 2 slide, 3 shake, 4 click-shake (shake widget that can also be tapped).
     */
    public int interactionType;
    public int slideDirection;
    public int shakeSpeed;
    public int yaoTriggerTime;
    public int yaoDirection;
    public int shakeThreshold;
    public int shakeCount;
    public int shakeInterval;
    public int shakeDelay;

    public boolean isClick() {
        return interactionType == TYPE_CLICK;
    }

    public boolean isSlide() {
        return interactionType == TYPE_SLIDE;
    }

    public boolean isShake() {
        return interactionType == TYPE_SHAKE;
    }

    public boolean isShakeInteract() {
        return interactionType == TYPE_SHAKE_INTERACT;
    }
}
