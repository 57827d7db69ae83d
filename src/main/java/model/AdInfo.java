package model;

/**
 * Who served an ad, handed to the splash/reward callbacks with shown and click events.
 */
public class AdInfo {
    /** The ad network (3 = JD). */
    public int platform;
    public int feeType;
    public String requestId;
    public String sourceId;
    public String placementId;
    public String sessionId;
    /** The GDT adapter's names: network (1 = GDT), ad type (1 = splash), trace id and app id. */
    public int platformType;
    public int adType;
    public String traceId;
    public String appId;
}
