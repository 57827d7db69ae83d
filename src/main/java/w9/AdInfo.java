package w9;

/**
 * model.AdInfo with the reward-video adapters' names for who served the ad.
 */
public class AdInfo extends model.AdInfo {
    public int adsourceType;
    public int adSource;
    public String bidRequestId;
}
