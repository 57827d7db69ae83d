package ad.tanx.screen;

/**
 * Interstitial of the fifth network, which has no interstitial adapter in this build either: it
 * fails to load like AdapterOne.
 */
public class AdapterFive extends AdapterOne {
}
