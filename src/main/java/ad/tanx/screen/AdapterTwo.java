package ad.tanx.screen;

/**
 * Interstitial of the second network, whose SDK this build does not package either: it fails to
 * load like AdapterOne.
 */
public class AdapterTwo extends AdapterOne {
}
