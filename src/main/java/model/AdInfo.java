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
    /** The reward adapters' names: bid id, extra (creative) id, scene code, place id, tag id, ad id, creative id. */
    public String bidId;
    public String extraId;
    public String sceneCode;
    public String placeId;
    public String tagId;
    public String adId;
    public String creativeId;
    /** The GDT interstitial adapter's names: ad style, source type, request token, slot id. */
    public int adStyle;
    public int sourceType;
    public String requestToken;
    public String slotId;
    /** The Tanx adapters' names: rule id, position id. */
    public String ruleId;
    public String posId;
    /** The CSJ splash adapter's names: ad network type, request (session) id, ad unit. */
    public int adnType;
    public String reqId;
    public String adUnit;
    /** The iQiyi splash adapter's names: ad type, ad source (placement) id. */
    public int type;
    public String adSourceId;
    /**
     * The Kuaishou interstitial adapter's short names: a session (ad position) id, b network,
     * c ad style, d source (channel) id, e placement (ssp) id, f request id.
     */
    public String a;
    public int b;
    public int c;
    public String d;
    public String e;
    public String f;
    /** The Tanx splash adapter's names: channel (1 = mediation), ad source (placement) name, page (position) id. */
    public int channel;
    public String adSourceName;
    public String pageId;
}
