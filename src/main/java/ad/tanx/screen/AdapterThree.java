package ad.tanx.screen;

/**
 * The third network's interstitial: GDT's (platform C of the reward factory is GDT too).
 */
public class AdapterThree extends GdtInterstitialAd {
}
