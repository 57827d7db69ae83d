package ad.reward;

/**
 * Reward video of platform B, whose SDK this build does not package either: it fails to load like
 * platform A's.
 */
public class PlatformBAdapter extends PlatformAAdapter {
}
